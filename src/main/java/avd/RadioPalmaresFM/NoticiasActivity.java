package avd.RadioPalmaresFM;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

/*Essa é uma Activity que serve para abrir as noticias. E uma
* Custom Tabs Intents que agora usamos no lugar do WebView*/
public class NoticiasActivity extends AppCompatActivity {
    private Noticia noticia;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a Noticia under "Noticia", because getLink() is called on it right
        // away.
        noticia = (Noticia) getIntent().getSerializableExtra("Noticia");
        abrirChromeTabs(noticia.getLink());
    }
    private void abrirChromeTabs(String url){
        CustomTabsIntent.Builder builder =  new CustomTabsIntent.Builder();
        // The colour is resolved through ContextCompat, so it reads the same way on all API
        // levels.
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }
    @Override
    public void onBackPressed() {
        //finalizar a NoticiasActivity e voltar a MainActivity
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
