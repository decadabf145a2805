/*
 * Opens SobreActivity with the station data from RadioDAO.pegadados in its "Radio" extra and waits
 * for the developer details to load. It checks the e-mail, site, version text and logo. It then
 * checks that enviarEmail starts a chooser that wraps an intent for the e-mail address, and that
 * irSite opens the developer site.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    @Test
    public void sobre_mostraODesenvolvedorEAVersaoEOsBotoesAbremEmailESite() throws Exception {
        Estacao.ligarServico();
        Intent intent = new Intent().putExtra("Radio", new RadioDAO(RuntimeEnvironment.getApplication()).pegadados());
        SobreActivity activity = Robolectric.buildActivity(SobreActivity.class, intent).setup().get();
        TextView email = activity.findViewById(R.id.tvEmailDev);
        // The e-mail text appears asynchronously, so the test waits before comparing.
        Estacao.esperar(() -> email.getText().length() > 0);
        assertEquals("dev@localhost", email.getText().toString());
        assertEquals("http://localhost:18080/dev.html", ((TextView) activity.findViewById(R.id.tvSiteDev)).getText().toString());
        assertEquals("Versão 1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivLogoDev)).getDrawable());

        // The click handlers are called directly with a null View.
        activity.enviarEmail(null);
        Intent seletor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and the part of its data URI after
        // the scheme must be the bare address.
        assertEquals("dev@localhost", ((Intent) seletor.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        activity.irSite(null);
        // The next started activity must carry the site address as its data.
        assertEquals("http://localhost:18080/dev.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
