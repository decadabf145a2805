package avd.RadioPalmaresFM;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

//activity para mostrar parte com informações sobre a app e o developer
public class SobreActivity extends AppCompatActivity {

    private ImageView ivLogo;
    private TextView tvEmail;
    private TextView tvSite;
    private TextView tvVersion;
    private Radio radio;    //radio a reproduzir
    private Sobre sobre;    //classe com os dados

    //cria activty e pega radio da intent, carrega dados e mostra na view
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //recebe radio que se encontra tocar
        radio = (Radio) getIntent().getSerializableExtra("Radio");

        // Started before setContentView. onPostExecute runs on the main thread only after onCreate
        // returns, so the views below are assigned by the time it fills them.
        new CarregaTask().execute();

        setContentView(R.layout.sobre);  //mostra view
        ivLogo = findViewById(R.id.ivLogoDev);
        tvEmail = findViewById(R.id.tvEmailDev);
        tvSite = findViewById(R.id.tvSiteDev);
        tvVersion = findViewById(R.id.tvVersion);

        //carrega toolbar topo
        Toolbar myToolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(myToolbar);

        //esconder título
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    //evento click botão para enviar email
    public void enviarEmail(View v) {
        // The address goes into the mailto URI. With ACTION_SENDTO only apps that handle mailto
        // are offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", sobre.getEmailDev(), null));
        //prencher com dados email
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sobre.getEmailDev()});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.extra_subject_email) + " " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.extra_text_email));
        //mostrar chooser onde o utilizador escolhe a app para enviar email
        startActivity(Intent.createChooser(intent, getString(R.string.enviarEmail)));
    }

    //abrir browser com página do developer
    public void irSite(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sobre.getSiteDev())));
    }

    //terminar esta activty
    public void voltar(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //classe de desempenho de tarefas em background, pega dados sobre na bd
    private class CarregaTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute on the main thread, before doInBackground uses it.
         */
        private RadioDAO radioDAO;

        @Override
        protected void onPreExecute() {
            //Prepara acesso a bd
            radioDAO = new RadioDAO(SobreActivity.this);
            super.onPreExecute();
        }

        //pega dados sobre da bd
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread so reading the cached XML does not block the UI. sobre stays
            // null until this assignment, and enviarEmail and irSite read it.
            sobre = radioDAO.pegaSobre();
            return null;
        }

        //carrega dados obtidos nas views
        @Override
        protected void onPostExecute(Void aVoid) {
            ivLogo.setImageBitmap(sobre.getLogoDev());
            tvEmail.setText(sobre.getEmailDev());
            tvSite.setText(sobre.getSiteDev());

            //versão da app
            PackageInfo pinfo = null;
            //obter info sobre versão
            try {
                // Flags 0 request only basic package info, which already includes versionName.
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //mostar versão
            tvVersion.setText(getString(R.string.version) + " " + pinfo.versionName);

            super.onPostExecute(aVoid);
        }
    }
}
