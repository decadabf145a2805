/*
 * Collects a name, email, city and song in a form dialog and sends them as a song request when the
 * button is pressed. The send runs as an AsyncTask: the field values are copied on the main
 * thread, then the request URL is read from RadioDAO and posted through HttpConnection in the
 * background. The server's reply is then rendered as HTML in a WebView inside the same dialog. The
 * outer string fields carry the input and the reply between these phases.
 */
package avd.RadioPalmaresFM;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

public class PedirMusicaDialog extends DialogFragment {
    private EditText etNome, etEmail, etCidade, etMusica;
    private Button btnEnviar;
    /**
     * Written only by TaskEnviar: nome through musica in onPreExecute, and resposta in
     * doInBackground.
     */
    private String nome, email,cidade, musica, resposta;
    private Radio radio;
    private View view;
    // O FragmentManager recria o dialog com este construtor, por exemplo depois de uma rotação.
    public PedirMusicaDialog(){
    }
    public PedirMusicaDialog(Radio radio){
        this.radio = radio;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.pedir_musica_fragment, null);
        builder.setView(view);
        etNome = view.findViewById(R.id.etNome);
        etEmail = view.findViewById(R.id.etEmail);
        etCidade = view.findViewById(R.id.etCidade);
        etMusica = view.findViewById(R.id.etMusica);
        btnEnviar = view.findViewById(R.id.btnEnviar);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task, so tapping again before the reply arrives sends a
                // second request.
                new TaskEnviar().execute();

            }
        });
        return builder.create();
    }
    //Classe interna para enviar pedido musicas
    private class TaskEnviar extends AsyncTask<Void, Void, Void>{
        private Dialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = new Dialog(getContext(), R.style.DialogStyle);
            LayoutInflater inflater =  getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_dialog_progress, null);
            dialog.setContentView(view);
            dialog.setTitle("Pedir Musica");
            dialog.show();
            // Text is copied here, on the main thread, so that doInBackground does not read the
            // EditText views.
            nome = String.valueOf(etNome.getText());
            email = String.valueOf(etEmail.getText());
            cidade = String.valueOf(etCidade.getText());
            musica = String.valueOf(etMusica.getText());
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            HttpConnection connection = new HttpConnection(getContext());
            RadioDAO dao = new RadioDAO(getContext());
            // The request URL is read from local storage on every send.
            String url = dao.pegarUrlPedir();
            resposta = connection.pedirMusica(url,nome, email, cidade, musica);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            //Criar uma view customizada para o AlertDialog
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.alert_view, null);
            // Replaces the progress layout inside the same dialog instead of opening a new one, so
            // the reply appears where the progress view was.
            dialog.setContentView(view);
            dialog.setTitle("Pedir Musica");
            WebView webView = view.findViewById(R.id.webViewAlert);
            // loadData renders resposta as an HTML page with UTF-8 encoding.
            webView.loadData(resposta, "text/html", "UTF-8");
            dialog.show();
            super.onPostExecute(aVoid);
        }
    }
}
