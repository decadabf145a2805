package avd.RadioPalmaresFM;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Has no UI of its own. It only opens PedirMusicaDialog over the activity.
 */
public class PedirMusicaFragment extends Fragment {
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Radio radio = (Radio) bundle.getSerializable("Radio");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Chamar o dialog para pedir musicas
        PedirMusicaDialog pedirMusicaDialog = new PedirMusicaDialog(radio);
        // Shown through the activity's fragment manager under the tag "PedirMusicaFragment",
        // unless that manager already holds one, as it does after restoring its state.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("PedirMusicaFragment") == null)
            pedirMusicaDialog.show(getActivity().getSupportFragmentManager(), "PedirMusicaFragment");
        getActivity().sendBroadcast(new Intent(RadioUpdateReceiver.UPDATE_PLAYER_AUDIO).putExtra("status", true));
        // view is never assigned, so this returns null and the fragment shows nothing itself.
        return view;
    }
}
