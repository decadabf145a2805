/*
 * Shows the chat page of the Radio passed in the fragment's arguments by loading its chat address
 * into a WebView with JavaScript turned on.
 */
package avd.RadioPalmaresFM;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the Radio's chat page.
 */
public class ChatFragment extends Fragment {
    private View view;
    private Radio radio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Radio has to be in the arguments under the key "Radio", where it is read back as a
        // Serializable.
        radio = (Radio) getArguments().getSerializable("Radio");
        view = inflater.inflate(R.layout.chat_fragment, container, false);
        WebView webView = view.findViewById(R.id.webViewChat);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(radio.getUrlChat());
        return view;
    }
}
