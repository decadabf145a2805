/*
 * Reports true only when an active network exists and is connected, so a null NetworkInfo counts
 * as offline. MainActivity relies on this to choose between downloading and OffLine.
 */
package avd.RadioPalmaresFM;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetManager {
    private Context ctx;

    public NetManager(Context ctx) {
        this.ctx = ctx;
    }

    public boolean hasConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
