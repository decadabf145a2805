/*
 * Drives the drawer, the Whatsapp action and the chat action of a PlayerActivity opened on the
 * data served from port 18080. It checks the intents those actions start or the destination they
 * show.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;

import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationSelectTest {

    @Test
    public void gaveta_abreOEnderecoAlternativoOTelefoneEOSobre() throws Exception {
        // abrirPlayer binds RadioService and waits for the cache first, so the Radio the activity
        // reads carries the served addresses.
        PlayerActivity activity = Estacao.abrirPlayer().get();
        Menu gaveta = ((NavigationView) activity.findViewById(R.id.navView)).getMenu();

        // no app opens the Facebook address here, so the alternate one is opened
        activity.onNavigationItemSelected(gaveta.findItem(R.id.nav_item_face));
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // latest selection started.
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, face.getAction());
        assertEquals("http://localhost:18080/facebookalt.html", face.getDataString());

        activity.onNavigationItemSelected(gaveta.findItem(R.id.nav_item_tel));
        Intent tel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, tel.getAction());
        // The phone number from the XML goes straight into a tel: URI for the dialer.
        assertEquals("tel:8236210000", tel.getDataString());

        activity.onNavigationItemSelected(gaveta.findItem(R.id.nav_item_sobre_app));
        Intent sobre = shadowOf(activity).getNextStartedActivity();
        assertEquals(SobreActivity.class.getName(), sobre.getComponent().getClassName());
        // The whole Radio rides along as a Serializable extra, and its site address shows it is
        // the one read from the XML.
        assertEquals("http://localhost:18080/site.html", ((Radio) sobre.getSerializableExtra("Radio")).getUrlSite());
    }

    @Test
    public void whatsapp_comAppQueAbre_mostraOSeletor() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        // An activity is registered for exactly this intent, so the package manager reports an app
        // able to open the address.
        Intent whats = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:18080/whatsapp.html"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "Conversa";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(whats, app);

        // With that app present, abrirWhats wraps the intent in a chooser rather than starting it
        // directly.
        activity.abrirWhats(null);
        Intent seletor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        assertEquals("Whatsapp", seletor.getStringExtra(Intent.EXTRA_TITLE));
        // The address sits inside the chooser as its EXTRA_INTENT.
        assertEquals("http://localhost:18080/whatsapp.html", ((Intent) seletor.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void chat_abreODestinoComOEnderecoDoXml() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        // The switch goes through the NavController, so the main looper is idled before the
        // destination and the WebView are read.
        activity.abrirChat(null);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navigation_chat, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // The WebView loads urlChat from the XML, which reached ChatFragment through the Radio
        // argument.
        assertEquals("http://localhost:18080/chat.html", shadowOf((WebView) activity.findViewById(R.id.webViewChat)).getLastLoadedUrl());
    }
}
