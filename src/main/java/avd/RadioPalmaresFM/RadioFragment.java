package avd.RadioPalmaresFM;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

/**
 * Plays the Radio's stream in a PlayerView and shows the scrolling message under it.
 */
public class RadioFragment extends Fragment {
    private Bundle bundle;
    private View view;
    private Radio radio;
    private PlayerView playerView;
    private ExoPlayer player;
    private RadioUpdateReceiver rReceiver;
    private TextView msgrolando;



    public RadioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.radio_fragment, container, false);
        // Locks the host activity to portrait every time the view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bundle = getArguments();
        return view;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The arguments must carry a Radio under the key "Radio". Without arguments no player is
        // built, and onStart leaves playback alone.
        if(bundle != null){
            radio = (Radio) bundle.getSerializable("Radio");
            // A view created again, as on coming back to this screen, keeps the player that is
            // already playing; onDestroy releases it.
            if (player == null) {
                RadioPlayer radioPlayer = new RadioPlayer(getContext());
                player = radioPlayer.prepare(radio.getUrlStream());
            }
            playerView = view.findViewById(R.id.exoplayer);
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);

            msgrolando = view.findViewById(R.id.msgrolando);
            // A marquee TextView only scrolls while it is selected.
            msgrolando.setSelected(true);
            msgrolando.setText(radio.getMsgRolando());
        }

        super.onViewCreated(view, savedInstanceState);
    }





    @Override
    public void onResume() {
        // The receiver is created and registered once, for the fragment's one player, and stays
        // registered while other screens are shown, until onDestroy.
        if(rReceiver == null) {
            rReceiver = new RadioUpdateReceiver(player);

            // The receiver is registered only on API 26 and above. On older devices
            // UPDATE_PLAYER_AUDIO and EXIT_PLAYER_AUDIO broadcasts never reach this player.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                RadioServiceApiHelper.registerReceiver(getActivity(), rReceiver, new IntentFilter(RadioUpdateReceiver.UPDATE_PLAYER_AUDIO), Context.RECEIVER_EXPORTED);
                RadioServiceApiHelper.registerReceiver(getActivity(), rReceiver, new IntentFilter(RadioUpdateReceiver.EXIT_PLAYER_AUDIO), Context.RECEIVER_EXPORTED);
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if(rReceiver != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getActivity().unregisterReceiver(rReceiver);
        if(player != null)
            player.release();
        super.onDestroy();
    }



    @Override
    public void onStart() {
        // Resumes playback whenever the fragment becomes visible again.
        if(player != null){
            if(!player.getPlayWhenReady())
                player.setPlayWhenReady(true);
        }
        super.onStart();
    }
}
