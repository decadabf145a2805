/*
 * Static wrappers for Android calls that exist only on newer API levels: a typed startForeground,
 * a NotificationChannel constructor, and registerReceiver with flags. RadioService and
 * RadioFragment check the SDK level before they call these. @DoNotInline keeps each such call in
 * its own small method.
 */
package avd.RadioPalmaresFM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

public final class RadioServiceApiHelper {

    /**
     * Private, so the class is used only through its static methods.
     */
    private RadioServiceApiHelper() {}

    public static void startForegroundCompat(RadioService service, int id, Notification notification, int type) {
        // This three-argument startForeground exists from API 29, and RadioService calls it only
        // on API 33 and above.
        service.startForeground(id, notification, type);
    }


    @NonNull
    @RequiresApi(Build.VERSION_CODES.O)
    @DoNotInline
    public static NotificationChannel createNotificationChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }


    @DoNotInline
    public static Intent registerReceiver(PlayerActivity playerActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return playerActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }


    @DoNotInline
    public static Intent registerReceiver(FragmentActivity fragmentActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return fragmentActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }
}
