/*
 * Checks PlayerActivity's start-up and shutdown under Robolectric. It covers the first destination
 * and the two status lines, and the drawer's Facebook entry. It also checks the photo rule in
 * updateInfo, that destroy stops a status timer and releases the Wi-Fi lock, how edits to the
 * station XML change the drawer and status text, and the rating prompt on the eighth opening.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void telaPrincipal_mostraARadioEOStatusDaProgramacao() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        // The navigation graph must start on the radio tab.
        assertEquals(R.id.navigation_radio, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        TextView status1 = activity.findViewById(R.id.textostatus1);
        TextView status2 = activity.findViewById(R.id.textostatus2);
        // The status lines are filled asynchronously, so the test waits for any text before
        // comparing exact values.
        Estacao.esperar(() -> status1.getText().length() > 0);
        assertEquals("No ar: Manhã Palmares", status1.getText().toString());
        assertEquals("Com João Silva", status2.getText().toString());
        NavigationView drawer = activity.findViewById(R.id.navView);
        // Visible with the default XML; the test that removes the facebook tag expects the same
        // item hidden.
        assertTrue(drawer.getMenu().findItem(R.id.nav_item_face).isVisible());

        // a poll with no photo hides it, a later one with a photo shows it again
        ImageView foto = activity.findViewById(R.id.imgProg);
        activity.updateInfo(null, "Sem conexão", null);
        assertEquals(View.GONE, foto.getVisibility());
        // A 1x1 bitmap is enough to count as a photo and make the view visible again.
        activity.updateInfo(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "No ar", null);
        assertEquals(View.VISIBLE, foto.getVisibility());
    }

    @Test
    public void destruida_paraAConsultaDoStatusELiberaOWifiLock() throws Exception {
        ActivityController<PlayerActivity> controller = Estacao.abrirPlayer();
        // The timer count is read after start-up, so the check after destroy isolates what destroy
        // itself cancels.
        long timers = Estacao.timers();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Exactly one Wi-Fi lock is held while the activity runs.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());

        // Drives the normal lifecycle order down to destroy, as the system would.
        controller.pause().stop().destroy();
        // After the wait, the count must be exactly one lower, so a second timer cancelled by
        // mistake would also fail.
        Estacao.esperar(() -> Estacao.timers() < timers);
        assertEquals(timers - 1, Estacao.timers());
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
    }

    @Test
    public void semEnderecoNoXml_escondeAEntrada_eDisplaySiteMostraOSite() throws Exception {
        Estacao.ligarServico();
        // Three edits before the activity is built: the facebook address is removed, display
        // changes from programacao to site, and idchat becomes a single space.
        Estacao.alterarXml("<facebook>http://localhost:18080/facebook.html</facebook>", "");
        Estacao.alterarXml("<display>programacao</display>", "<display>site</display>");
        Estacao.alterarXml("<idchat>42</idchat>", "<idchat> </idchat>");
        // Built by hand after the edits, so the activity reads the altered XML.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navView);
        assertFalse(drawer.getMenu().findItem(R.id.nav_item_face).isVisible());
        // Only the Facebook entry depends on the removed tag; the Twitter entry must stay visible.
        assertTrue(drawer.getMenu().findItem(R.id.nav_item_twitter).isVisible());
        TextView status1 = activity.findViewById(R.id.textostatus1);
        Estacao.esperar(() -> status1.getText().length() > 0);
        // With display set to site, the status lines show the station name and slogan instead of a
        // programme and presenter.
        assertEquals("Rádio Palmares FM", status1.getText().toString());
        assertEquals("A sua companhia", ((TextView) activity.findViewById(R.id.textostatus2)).getText().toString());
    }

    @Test
    public void oitavaAbertura_pedeAvaliacao() throws Exception {
        Estacao.ligarServico();
        // Openings one to seven must not show any alert dialog.
        for (int abertura = 1; abertura <= 7; abertura++) {
            Robolectric.buildActivity(PlayerActivity.class).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Robolectric.buildActivity(PlayerActivity.class).setup();
        AlertDialog avalie = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(avalie);
        assertTrue(avalie.isShowing());
        // The counter reads back as 0 after the prompt; the default of -1 makes a missing key fail
        // instead of passing.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("EvaluationCount", Context.MODE_PRIVATE).getInt("EvaluationCount", -1));
    }
}
