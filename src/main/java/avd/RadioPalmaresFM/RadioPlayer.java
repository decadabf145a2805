/*
 * Creates an ExoPlayer, starts it on a stream URL, and reports its state as broadcasts named by
 * RadioUpdateReceiver's constants. These are CONNECTING before loading, PLAYING or PAUSE as
 * playback starts or stops, MODE_UPDATE_TITLE carrying a "title" extra, and ERROR. The constructor
 * creates the player that prepare then uses.
 */
package avd.RadioPalmaresFM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

public class RadioPlayer {
    /**
     * Static, so building another RadioPlayer replaces the instance that prepare on any
     * RadioPlayer works with.
     */
    private static ExoPlayer player;
    private Context ctx;

    public RadioPlayer(Context ctx) {
        this.ctx = ctx;
        // For live streams the player aims to stay about 1000 ms behind the live edge.
        player = new ExoPlayer.Builder(ctx)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(ctx).setLiveTargetOffsetMs(1000))
                .build();
    }

    /**
     * Each call adds another listener, so two calls on the same player make every event broadcast
     * twice.
     */
    public ExoPlayer prepare(String stream) {
        ctx.sendBroadcast(new Intent(RadioUpdateReceiver.CONNECTING));
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(stream));
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        player.setWakeMode(C.WAKE_MODE_LOCAL);
        // true lets the player handle audio focus, pausing when another app takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setHandleAudioBecomingNoisy(true);
        player.setPlayWhenReady(true);

        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

                if (isPlaying) {
                    ctx.sendBroadcast(new Intent(RadioUpdateReceiver.PLAYING));
                } else {

                    // isPlaying turns false for buffering, pausing, ending and errors alike, and
                    // all of them are reported as PAUSE.
                    ctx.sendBroadcast(new Intent(RadioUpdateReceiver.PAUSE));
                }
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                if (mediaMetadata.title != null) {
                    Log.i("Dev","Title::"+ mediaMetadata.title);
                    ctx.sendBroadcast(new Intent(RadioUpdateReceiver.MODE_UPDATE_TITLE).putExtra("title", mediaMetadata.title));
                }
                Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                ctx.sendBroadcast(new Intent(RadioUpdateReceiver.ERROR));
            }
        });
        return player;
    }
}
