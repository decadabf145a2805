/*
 * Switches PlayerActivity to the video tab. It checks that VideoFragment's static player loads the
 * HLS address and that the radio player stops. It then feeds orientation changes through the
 * ActivityController: landscape moves the video PlayerView into a full-screen Dialog, and a second
 * landscape change keeps that same dialog. Portrait puts the view back into main_media_frame and
 * closes the dialog. The helper orientacao builds each Configuration.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void video_tocaOStreamPausaARadioEVaiATelaCheiaNoPaisagem() throws Exception {
        ActivityController<PlayerActivity> controller = Estacao.abrirPlayer();
        PlayerActivity activity = controller.get();
        Player radio = ((PlayerView) activity.findViewById(R.id.exoplayer)).getPlayer();
        assertTrue(radio.getPlayWhenReady());

        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_video);
        ShadowLooper.idleMainLooper();
        // The player is read from a static field of VideoFragment.
        assertEquals("http://localhost:18080/video.m3u8", VideoFragment.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // Opening the video must pause the radio, which was set to play before the tab change.
        assertFalse(radio.getPlayWhenReady());

        PlayerView video = activity.findViewById(R.id.exoplayerV);
        View quadro = activity.findViewById(R.id.main_media_frame);
        // portrait before any full screen: nothing to close
        controller.configurationChange(orientacao("+w400dp-port", Configuration.ORIENTATION_PORTRAIT));
        assertEquals(quadro, video.getParent());
        controller.configurationChange(orientacao("+land", Configuration.ORIENTATION_LANDSCAPE));
        // The newest dialog is taken as the full-screen one.
        Dialog telaCheia = ShadowDialog.getLatestDialog();
        assertTrue(telaCheia.isShowing());
        // a second landscape change keeps the one full screen
        controller.configurationChange(orientacao("+w900dp-land", Configuration.ORIENTATION_LANDSCAPE));
        assertSame(telaCheia, ShadowDialog.getLatestDialog());
        // The video's root view is the dialog's decor view, so the PlayerView now lives in the
        // dialog's window.
        assertEquals(telaCheia.getWindow().getDecorView(), video.getRootView());
        controller.configurationChange(orientacao("+port", Configuration.ORIENTATION_PORTRAIT));
        assertEquals(quadro, video.getParent());
        // Back in portrait, the view returns to its frame and the dialog closes.
        assertFalse(telaCheia.isShowing());
    }

    /**
     * Applies the qualifiers to Robolectric's environment (a leading "+" adds to the current
     * ones), then copies the resulting configuration and sets its orientation field to the given
     * value.
     */
    private static Configuration orientacao(String qualificador, int orientacao) {
        RuntimeEnvironment.setQualifiers(qualificador);
        // Copied so that setting the orientation does not change the application's own
        // Configuration object.
        Configuration configuration = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        configuration.orientation = orientacao;
        return configuration;
    }
}
