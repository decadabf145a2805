package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void telaPrincipal_mostraARadioEOStatusDaProgramacao() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        assertEquals(R.id.navigation_radio, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        TextView status1 = activity.findViewById(R.id.textostatus1);
        TextView status2 = activity.findViewById(R.id.textostatus2);
        Estacao.esperar(() -> status1.getText().length() > 0);
        assertEquals("No ar: Manhã Palmares", status1.getText().toString());
        assertEquals("Com João Silva", status2.getText().toString());
        NavigationView drawer = activity.findViewById(R.id.navView);
        assertTrue(drawer.getMenu().findItem(R.id.nav_item_face).isVisible());
    }

    @Test
    public void semEnderecoNoXml_escondeAEntrada_eDisplaySiteMostraOSite() throws Exception {
        Estacao.ligarServico();
        Estacao.alterarXml("<facebook>http://localhost:18080/facebook.html</facebook>", "");
        Estacao.alterarXml("<display>programacao</display>", "<display>site</display>");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.navView);
        assertFalse(drawer.getMenu().findItem(R.id.nav_item_face).isVisible());
        assertTrue(drawer.getMenu().findItem(R.id.nav_item_twitter).isVisible());
        TextView status1 = activity.findViewById(R.id.textostatus1);
        Estacao.esperar(() -> status1.getText().length() > 0);
        assertEquals("Rádio Palmares FM", status1.getText().toString());
        assertEquals("A sua companhia", ((TextView) activity.findViewById(R.id.textostatus2)).getText().toString());
    }

    @Test
    public void oitavaAbertura_pedeAvaliacao() throws Exception {
        Estacao.ligarServico();
        for (int abertura = 1; abertura <= 7; abertura++) {
            Robolectric.buildActivity(PlayerActivity.class).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        Robolectric.buildActivity(PlayerActivity.class).setup();
        AlertDialog avalie = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(avalie);
        assertTrue(avalie.isShowing());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("EvaluationCount", Context.MODE_PRIVATE).getInt("EvaluationCount", -1));
    }
}
