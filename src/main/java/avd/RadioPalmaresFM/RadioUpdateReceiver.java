package avd.RadioPalmaresFM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Acts on whichever target it was built with: the PlayerActivity for button and info updates, or
 * the ExoPlayer for UPDATE_PLAYER_AUDIO and EXIT_PLAYER_AUDIO. The other target is null, so an
 * instance must only get the actions of its own target. onReceive checks the action against each
 * constant in turn.
 */
class RadioUpdateReceiver extends BroadcastReceiver {
    private PlayerActivity playerActivity;
    private ExoPlayer player;


    RadioUpdateReceiver(){

    }



    RadioUpdateReceiver(PlayerActivity playerActivity){
        this.playerActivity = playerActivity;
    }


    RadioUpdateReceiver(ExoPlayer player){
        this.player = player;
    }

    public static final String PLAYING = "Tocando";
    public static final String PAUSE = "Pausado";
    public static final String STOP = "Parado";
    public static final String PLAY = "play";
    public static final String MODE_NOT_CONNECTED = "Sem conex\u00e3o";
    public static final String MODE_CONNECTED = "conectado";
    public static final String MODE_UPDATE_TITLE = "UpdateTitle";
    public static final String EXIT_PLAYER_AUDIO = "Exit_Player_Audio";
    public static final String UPDATE_PLAYER_AUDIO = "Update_Player_Audio";
    /**
     * The action strings double as the status text passed on to updateInfo, as with ERROR and
     * MODE_NOT_CONNECTED below.
     */
    public static final String CONNECTING = "Conectando...";
    public static final String BUFFERING = "Carregando...";
    public static final String ERROR = "Stream indispon\u00edvel";
    public static final String MODE_MUTE = "MUTE";



    @Override
    public void onReceive(Context context, Intent intent) {


        if(intent.getAction().equals(CONNECTING))
            playerActivity.atualizaBtn(true);


        if(intent.getAction().equals(BUFFERING))
            playerActivity.atualizaBtn(true);


        if(intent.getAction().equals(PLAYING))
            playerActivity.atualizaBtn(true);


        if(intent.getAction().equals(PLAY))
            playerActivity.atualizaBtn(true);


        if(intent.getAction().equals(STOP))
            playerActivity.atualizaBtn(false);


        if(intent.getAction().equals(PAUSE))
            playerActivity.atualizaBtn(false);


        if(intent.getAction().equals(ERROR)){
            playerActivity.atualizaBtn(false);
            playerActivity.updateInfo(null, ERROR, null);
        }


        if(intent.getAction().equals(MODE_CONNECTED))
            playerActivity.atualizaBtn(true);


        if(intent.getAction().equals(MODE_NOT_CONNECTED))
            playerActivity.updateInfo(null, MODE_NOT_CONNECTED, null);


        if(intent.getAction().equals(MODE_UPDATE_TITLE)){
            // Parses the cached XML again on every title change. The title and the presenter photo
            // are shown only while display is "musica" or missing.
            Info info = new RadioDAO(playerActivity).pegaInfo();
            if(info.getDisplay().equals("musica")){
                playerActivity.updateInfo(info.getFotoLocutor(),intent.getStringExtra("title"), null);
            }
        }


        if(intent.getAction().equals(UPDATE_PLAYER_AUDIO)){
            // A true "status" extra always resumes. A missing or false one toggles, so a playing
            // stream pauses and a paused one resumes.
            if(intent.getBooleanExtra("status", false))
                player.setPlayWhenReady(true);
            else
                player.setPlayWhenReady(!player.getPlayWhenReady());

        }


        if(intent.getAction().equals(EXIT_PLAYER_AUDIO)){
            player.stop();
            player.release();
            // After this the receiver holds no player, so a later UPDATE_PLAYER_AUDIO on this
            // instance would find it null.
            player = null;
        }
    }
}
