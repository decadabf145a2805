/*
 * Checks both of MainActivity's branches. Online, it caches the XML and images and hands over to
 * PlayerActivity, whose first status line shows the programme. Offline, it goes to OffLine, whose
 * reload restarts MainActivity and whose Back key closes it.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void online_baixaOXmlEAbrePlayerActivity() throws Exception {
        Intent proxima = Estacao.iniciar();
        assertEquals(PlayerActivity.class.getName(), proxima.getComponent().getClassName());
        // locutor.png exists only if baixarImagens ran, so this shows the images were fetched
        // before PlayerActivity was started.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "locutor.png").exists());

        Estacao.ligarServico();
        // The intent MainActivity started is reused, so PlayerActivity opens exactly as the app
        // would open it.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, proxima).setup().get();
        TextView status1 = player.findViewById(R.id.textostatus1);
        Estacao.esperar(() -> status1.getText().length() > 0);
        assertEquals("No ar: Manhã Palmares", status1.getText().toString());
    }

    @Test
    public void offline_abreOffLineQueRecarregaMainActivity() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes NetManager.hasConnectivity return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity already finishes inside onCreate, so no download task was started.
        assertTrue(main.isFinishing());
        Intent proxima = shadowOf(main).getNextStartedActivity();
        assertEquals(OffLine.class.getName(), proxima.getComponent().getClassName());

        OffLine offLine = Robolectric.buildActivity(OffLine.class, proxima).setup().get();
        // Called directly, with null in place of the clicked view.
        offLine.recarregar(null);
        assertEquals(MainActivity.class.getName(), shadowOf(offLine).getNextStartedActivity().getComponent().getClassName());

        // A second OffLine, built without an Intent, checks that the Back key finishes it.
        OffLine outra = Robolectric.buildActivity(OffLine.class).setup().get();
        outra.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(outra.isFinishing());
    }
}
