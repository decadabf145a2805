/*
 * Exercises the radio screen hosted by PlayerActivity. It checks the stream address and scrolling
 * message set at start, and play/pause toggling through activity.player. It also covers the button
 * icon and status text driven by RadioUpdateReceiver broadcasts, and keeping the same ExoPlayer
 * when navigating back. Finally it checks that a restart releases that player and that a stream
 * title broadcast shows only in music display mode.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    @Test
    public void radio_tocaOStreamEOBotaoAlternaEMostraOEstado() throws Exception {
        PlayerActivity activity = Estacao.abrirPlayer().get();
        Player player = ((PlayerView) activity.findViewById(R.id.exoplayer)).getPlayer();
        // The player's current item must point at the stream address from the XML, and playback is
        // requested at start.
        assertEquals("http://localhost:18080/radio.wav", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Rádio Palmares FM: a rádio da nossa cidade!", ((TextView) activity.findViewById(R.id.msgrolando)).getText().toString());
        assertTrue(player.getPlayWhenReady());

        // paused first, so that the player's own state broadcasts don't cross the ones below
        activity.player(null);
        // Lets the toggle's posted work run before the player state is read.
        ShadowLooper.idleMainLooper();
        assertFalse(player.getPlayWhenReady());

        ImageView botao = activity.findViewById(R.id.btnPlayPause);
        // Each broadcast is sent and the looper idled before the check. PLAYING shows the pause
        // icon and PAUSE shows the play icon, compared by the resource ID the drawable was created
        // from.
        activity.sendBroadcast(new Intent(RadioUpdateReceiver.PLAYING));
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.pause, shadowOf(botao.getDrawable()).getCreatedFromResId());
        activity.sendBroadcast(new Intent(RadioUpdateReceiver.PAUSE));
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.play, shadowOf(botao.getDrawable()).getCreatedFromResId());

        // An ERROR broadcast replaces the first status line with the unavailable-stream message.
        activity.sendBroadcast(new Intent(RadioUpdateReceiver.ERROR));
        ShadowLooper.idleMainLooper();
        assertEquals("Stream indisponível", ((TextView) activity.findViewById(R.id.textostatus1)).getText().toString());

        // A second call toggles back, so player alternates between pause and play.
        activity.player(null);
        ShadowLooper.idleMainLooper();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void voltarARadio_mantemOPlayer_eUmNovoInicioLiberaOAntigo() throws Exception {
        ActivityController<PlayerActivity> controller = Estacao.abrirPlayer();
        PlayerActivity activity = controller.get();
        ExoPlayer player = (ExoPlayer) ((PlayerView) activity.findViewById(R.id.exoplayer)).getPlayer();
        BottomNavigationView barra = activity.findViewById(R.id.nav_view);
        // Leaves the radio tab for news and returns with back, which must not rebuild the player.
        barra.setSelectedItemId(R.id.navigation_noticias);
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The very same instance must still be attached to the view.
        assertSame(player, ((PlayerView) activity.findViewById(R.id.exoplayer)).getPlayer());
        // the button reaches that player, once
        activity.player(null);
        ShadowLooper.idleMainLooper();
        assertFalse(player.getPlayWhenReady());

        // Simulates leaving the app and coming back; the start that follows must release the
        // earlier ExoPlayer.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isReleased());
    }

    @Test
    public void tituloDoStream_soApareceNoDisplayMusica() throws Exception {
        Estacao.ligarServico();
        // With the display tag removed, the title broadcast is expected to replace the first
        // status line.
        Estacao.alterarXml("<display>programacao</display>", "");
        PlayerActivity activity = org.robolectric.Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // The title travels in the "title" extra of a MODE_UPDATE_TITLE broadcast.
        activity.sendBroadcast(new Intent(RadioUpdateReceiver.MODE_UPDATE_TITLE).putExtra("title", "Asa Branca"));
        ShadowLooper.idleMainLooper();
        assertEquals("Asa Branca", ((TextView) activity.findViewById(R.id.textostatus1)).getText().toString());
    }
}
