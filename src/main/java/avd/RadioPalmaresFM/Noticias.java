/*
 * Shows one news item, received as the serializable extra "Noticia", in a WebView with JavaScript
 * on and caching off, plus a toolbar menu to reload, share or download it. onCreate must run
 * before the menu handlers, because they use the webView and noticia fields it sets. The page load
 * drives a progress bar through the chrome client. Sharing sends the title with getLinkNoticia(),
 * while the page and the download both use getLink().
 */
package avd.RadioPalmaresFM;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Noticias extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private Noticia noticia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The key "Noticia" matches the extra NoticiasFragment puts on the intent when it starts
        // this activity.
        noticia = (Noticia) getIntent().getSerializableExtra("Noticia");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBarWeb);
        setSupportActionBar(toolbar); //definir uma action bar
        getSupportActionBar().setTitle(R.string.title_noticias);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load, including a reload from the menu, come from the network
        // instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100; at 100 the bar is set to GONE, so it no longer
                // takes space in the layout.
                progressBar.setProgress(newProgress); //informar ao usuario que esta carregando
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(noticia.getLink());
    }
    /**
     * Closes the screen; the View parameter lets it be bound as a click handler.
     */
    public void sair(View v){
        finish();
    }
    //Criar menu no toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every branch falls through to super.onOptionsItemSelected, whose result is what this
        // method returns.
        if (id == R.id.item_refresh) {
            webView.reload();
        }
        else  if (id == R.id.item_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, noticia.getTitulo()+" "+noticia.getLinkNoticia());
            startActivity(Intent.createChooser(share, "Compartilhar Noticia"));
        }
        else if (id == R.id.item_download) {
            // Downloads the news page through the system DownloadManager into the public Downloads
            // folder, named with the title plus ".html". For example, a title "Festa" is saved as
            // Festa.html. A notification is shown during the download and after it completes.
            Uri uri = Uri.parse(noticia.getLink());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            request.setTitle(noticia.getTitulo());
            request.setDescription("Downloading");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,  noticia.getTitulo()+".html");
            downloadManager.enqueue(request);
            // From the first time this item is chosen, downloads the WebView triggers from page
            // links are also queued. Each file is named by URLUtil.guessFileName from the URL,
            // Content-Disposition and MIME type, and the toast shows the numeric id that enqueue
            // returns.
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                DownloadManager.Request request1 = new DownloadManager.Request(Uri.parse(url));
                DownloadManager downloadManager1 = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                request1.setTitle("My File");
                request1.setDescription("Downloading");
                request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                long reference = downloadManager1.enqueue(request1);
                Toast.makeText(this, String.valueOf(reference), Toast.LENGTH_SHORT).show();
            });
        }
      return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
