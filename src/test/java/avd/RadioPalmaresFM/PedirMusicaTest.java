/*
 * Drives the song-request form inside PlayerActivity under Robolectric. The test selects the
 * request tab and recreates the activity, so the form's DialogFragment must come back from saved
 * state. It then fills the four fields, taps send, waits for the answer dialog and checks the HTML
 * loaded into that dialog's WebView.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PedirMusicaTest {

    @Test
    public void pedido_enviadoPeloFormulario_mostraARespostaDaRadio() throws Exception {
        ActivityController<PlayerActivity> controller = Estacao.abrirPlayer();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_pedir_musica);
        // Runs the queued main-thread work so that the tab change opens the form before the
        // activity is recreated.
        ShadowLooper.idleMainLooper();
        // the open form is restored with the activity, as after a rotation
        PlayerActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // The form is looked up by its fragment tag after recreation, so a form that was not
        // restored makes this line fail instead of a later check.
        Dialog formulario = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PedirMusicaFragment")).getDialog();
        ((EditText) formulario.findViewById(R.id.etNome)).setText("Maria");
        ((EditText) formulario.findViewById(R.id.etEmail)).setText("maria@localhost");
        ((EditText) formulario.findViewById(R.id.etCidade)).setText("Palmeira dos Índios");
        ((EditText) formulario.findViewById(R.id.etMusica)).setText("Asa Branca");
        formulario.findViewById(R.id.btnEnviar).performClick();

        // The answer comes back asynchronously, so the test waits until the newest dialog holds
        // the webViewAlert view before reading it.
        Estacao.esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webViewAlert) != null);
        WebView resposta = ShadowDialog.getLatestDialog().findViewById(R.id.webViewAlert);
        String html = shadowOf(resposta).getLastLoadData().data;
        // The page is passed as the failure message, so a failed check prints what the server
        // answered.
        assertTrue(html, html.contains("Pedido recebido: Asa Branca"));
        assertTrue(html, html.contains("Maria de Palmeira dos Índios"));
    }
}
