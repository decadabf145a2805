/*
 * Follows a news item from the list to reading it. The news tab of PlayerActivity fills a ListView
 * from the cache, and a tap starts Noticias with that item. Noticias loads the item's page in a
 * WebView, and its menu can share or download it. A second test opens NoticiasActivity directly
 * with a hand-built Noticia.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

    @Test
    public void lista_mostraAsNoticiasEOToqueAbreALeitura() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_noticias);
        // Selecting the tab swaps the fragment, and the adapter may be set only after work on
        // other threads, hence the idle and the wait.
        ShadowLooper.idleMainLooper();
        ListView lista = activity.findViewById(R.id.lvNoticia);
        Estacao.esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so its texts and image can be read
        // without laying out the list.
        View item = lista.getAdapter().getView(1, null, lista);
        assertEquals("Chuva volta ao agreste", ((TextView) item.findViewById(R.id.tvTituloNoticia)).getText().toString());
        assertEquals("15/12/2026", ((TextView) item.findViewById(R.id.tvDataNoticia)).getText().toString());
        // A non-null drawable shows that the photo cached by baixarImagens reached the row.
        assertNotNull(((ImageView) item.findViewById(R.id.ivNoticia)).getDrawable());

        // Position 1 and id 1 select the second item, "Chuva volta ao agreste".
        lista.performItemClick(item, 1, 1);
        Intent leitura = shadowOf(activity).getNextStartedActivity();
        assertEquals(Noticias.class.getName(), leitura.getComponent().getClassName());
        Noticias noticias = Robolectric.buildActivity(Noticias.class, leitura).setup().get();
        assertEquals("http://localhost:18080/noticia2.html", shadowOf((android.webkit.WebView) noticias.findViewById(R.id.webView)).getLastLoadedUrl());

        shadowOf(noticias).clickMenuItem(R.id.item_share);
        // Sharing goes through a chooser. The wrapped intent's EXTRA_TEXT is the title and the
        // address joined by a space.
        Intent compartilhar = shadowOf(noticias).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Chuva volta ao agreste http://localhost:18080/noticia2.html", compartilhar.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(noticias).clickMenuItem(R.id.item_download);
        DownloadManager downloads = (DownloadManager) noticias.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request is queued, and it is titled with the news item's title.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("Chuva volta ao agreste", shadowOf(shadowOf(downloads).getRequest(0)).getTitle().toString());
    }

    @Test
    public void noticiasActivity_abreOLinkNumaCustomTab() {
        // Only link is set, so no server or cache is involved.
        Noticia noticia = new Noticia();
        noticia.setLink("http://localhost:18080/noticia1.html");
        NoticiasActivity activity = Robolectric.buildActivity(NoticiasActivity.class, new Intent().putExtra("Noticia", noticia)).setup().get();
        Intent aba = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, aba.getAction());
        assertEquals("http://localhost:18080/noticia1.html", aba.getDataString());
        // The tab's toolbar colour extra carries the app's colorPrimary; 0 would mean the extra
        // was absent.
        assertEquals(activity.getColor(R.color.colorPrimary), aba.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }
}
