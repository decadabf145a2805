package avd.RadioPalmaresFM;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

public class VideoFragment extends Fragment {
    private Radio radio; //esta rádio
    private Bundle bundle; //dados
    private PlayerView playerView;
    private Dialog mFullScreenDialog;
    private boolean fullScreen = false;
    private VideoPlayer vPlayer;
    private View view;
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Static, so it is shared by all instances. Each onViewCreated with a non-empty video URL
     * overwrites it.
     */
    public static ExoPlayer player;
    private RadioUpdateReceiver rReceiver;  //receiver para atualizar UI

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        bundle = getArguments(); //receber argumentos do fragment
        //orientação livre
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        radio = (Radio) bundle.getSerializable("Radio"); //guardar dados rádio
        this.inflater = inflater;
        this.container = container;
        view = inflater.inflate(
                R.layout.video_fragment,   //layout video_fragment
                container, false);

        return view;    //mostrar view
    }

    /**
     * Restores the fullScreen flag from saved state. With an empty video URL, no player is
     * attached and vPlayer is never prepared, so its exit does nothing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //depois da criação da view
        if (savedInstanceState != null) {
            //obter estado guardado
            fullScreen = savedInstanceState.getBoolean("fullScreen");
        }

        //carregar view do videoplayer
        playerView = view.findViewById(R.id.exoplayerV);
        //criar videoplayer
        vPlayer = new VideoPlayer();
        //so mostrar se o URL não for vazio
        if (!radio.getUrlStreamVideo().isEmpty()) {
            //preparar para reproduzir o videostream da rádio
            player = vPlayer.prepare(getContext(), radio.getUrlStreamVideo());
            //atribuir player à view
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);  //para não desligar o screen com o standby dos devices
        }

        super.onViewCreated(view, savedInstanceState);
    }

    //expandir video para o ecra todo
    private void openFullScreen() {

        mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            //decidir orientação e voltar back ao pressionar o botão
            @Override
            public void onBackPressed() {
                // Requests portrait before the dialog closes. The orientation then stays locked to
                // portrait instead of the free sensor mode set in onCreateView.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onBackPressed();
            }
        };

        //remover video da sua view anterior, senão o exoplayer acusa erro
        ((ViewGroup) (playerView.getParent())).removeView(playerView);

        //adiciona video view ao dialog
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //esta em fullscreen
        fullScreen = true;

        // Fills the whole screen, cropping or stretching instead of letterboxing.
        // closeFullscreenDialog restores RESIZE_MODE_FIT.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);  //expandir para o ecra todo

        // The dialog is shown first, then the activity window's system bars are hidden.
        mFullScreenDialog.show();   //mostrar fullscreen
        //desativar menus android de botões
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }

    //fechar video fullscreen
    private void closeFullscreenDialog() {
        //remover video do fullscreen dem adicionar à view por defeito
        ((ViewGroup) (playerView.getParent())).removeView(playerView);
        ((FrameLayout) view.findViewById(R.id.main_media_frame)).addView(playerView);
        //desativar modo fullscreen variável
        fullScreen = false;
        // playerView is already back in main_media_frame here, so dismissing the dialog does not
        // take the video view with it.
        mFullScreenDialog.dismiss();
        mFullScreenDialog = null;
        //retirar resize video
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Clears the immersive and hide flags set in openFullScreen.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    //standby
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        //guardar variável modo fullscreen
        outState.putBoolean("fullScreen", fullScreen);
        super.onSaveInstanceState(outState);
    }


    /**
     * Only landscape and portrait act. Any other orientation value changes nothing, and so does a
     * change that finds the full screen already open (landscape) or not open (portrait).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //se for landscape
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && mFullScreenDialog == null)
            openFullScreen();   //modo fullscreen
        //se for portrait
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mFullScreenDialog != null)
            closeFullscreenDialog(); //fechar modo fullscreen
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();    //Não para o video
    }

    //destruir esta view
    @Override
    public void onDestroyView() {
        //enviar intent para recriar estado da activity com o estado do service
        getActivity().sendBroadcast(new Intent(RadioUpdateReceiver.PLAY));
        //tirar registo do broadcast, registado em onResume só a partir da API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getActivity().unregisterReceiver(rReceiver);
        super.onDestroyView();
    }

    //Parar radio audio
    @Override
    public void onStart() {
        //parar o service do audio
        getActivity().sendBroadcast(new Intent(RadioUpdateReceiver.UPDATE_PLAYER_AUDIO).putExtra("status", false));
        // Each time the fragment starts, it asks the audio service to stop. onDestroyView later
        // broadcasts "play" so the activity can resync with the service.
        super.onStart();
    }

    @Override
    public void onResume() {
        // The receiver is created once and reused across resumes.
        if (rReceiver == null) {
            //criar receiver
            rReceiver = new RadioUpdateReceiver();
        }
        //registar receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_EXPORTED means "MUTE" broadcasts from other apps are also delivered.
            getActivity().registerReceiver(rReceiver, new IntentFilter(RadioUpdateReceiver.MODE_MUTE), Context.RECEIVER_EXPORTED);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Runs after onDestroyView, so the view and receiver are already torn down when the player
        // is released.
        sair();
        super.onDestroy();
    }

    public void sair() {
        // Detach the view before the player is released, so the view never holds a released
        // player.
        playerView.setPlayer(null);
        playerView = null;
        vPlayer.exit();
        vPlayer = null;
    }

}
