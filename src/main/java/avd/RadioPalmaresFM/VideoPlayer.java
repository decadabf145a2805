package avd.RadioPalmaresFM;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

/**
 * Holds the player from the last prepare call. exit releases it and clears the field, so a second
 * exit returns early.
 */
public class VideoPlayer {
    private ExoPlayer player;
    private Context ctx;

    //preparar a prontidão para conexão do stream
    public ExoPlayer prepare(Context context, String urlStreamHLS) {
        ctx = context;
        //exoplayer
        Uri uri = Uri.parse(urlStreamHLS); //url do videoStream
        // The same HTTP source serves both the HLS playlist and its segments.
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        // The HLS source below is built outside the player's media source factory, so the item
        // carries the 5000 ms live target offset itself.
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri)
                .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(5000).build()).build();
        //pegar fabrica para HLS
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);

        player = new ExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(context).setLiveTargetOffsetMs(5000))
                .build();

        player.setMediaSource(hlsMediaSource);  //atribuir source

        // Window index 0, position 0 ms.
        player.seekTo(0, 0);    //atualizar a posição para 0
        player.prepare();   //preparar o efetivo envio do stream
        // true makes the player request audio focus and pause when another app takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        // Playback starts as soon as enough is buffered. play() below sets the same flag.
        player.setPlayWhenReady(true);  //direto
        player.play();  //começar a reproduzir

        return player;
    }

    public void exit() {
        //nada a libertar se o player nunca foi preparado
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
    }
}
