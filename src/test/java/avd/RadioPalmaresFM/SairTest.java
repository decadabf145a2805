/*
 * Follows the exit menu item. A dialog with msg_saida shows while the activity keeps running.
 * After three seconds of main-looper time the dialog must be gone, the ExoPlayer released, the
 * activity finishing and a stop of RadioService recorded.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SairTest {

    @Test
    public void sair_mostraAMensagemLiberaOPlayerEParaOServico() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        ExoPlayer player = (ExoPlayer) ((PlayerView) activity.findViewById(R.id.exoplayer)).getPlayer();
        // Empties Robolectric's list of services started during setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_btn_sair));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msg_saida), shadowOf(dialog).getMessage().toString());
        // The activity must not finish while the message is still showing.
        assertFalse(activity.isFinishing());

        // Moves the main-looper clock forward three seconds and runs the delayed tasks due in that
        // span; a delay longer than that would fail the checks below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(player.isReleased());
        assertTrue(activity.isFinishing());
        // The service stop is read from Robolectric's record and must name RadioService.
        Intent parado = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(RadioService.class.getName(), parado.getComponent().getClassName());
    }
}
