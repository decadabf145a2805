/*
 * Service that refreshes cached data on a timer from creation, and once started shows an ongoing
 * notification and runs in the foreground. onCreate broadcasts CONNECTING and schedules a task.
 * The task runs at once and every 90 seconds on the Timer's own thread. When NetManager reports
 * connectivity, it calls HttpConnection's baixarXmls then baixarImagens. onStartCommand stores the
 * Radio extra and builds the notification only the first time, so later starts change radio but
 * not the shown text. Binding hands out a LocalBinder whose getService returns this service, and
 * onDestroy cancels the timer and removes the notification.
 */
package avd.RadioPalmaresFM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Timer;
import java.util.TimerTask;

public class RadioService extends Service {
    private Radio radio;
    /**
     * One binder instance is returned to every client that binds.
     */
    public final IBinder rIBinder = new LocalBinder();
    private String channelId ="RadioPlayer";
    /**
     * The same id is used for notify, startForeground and cancel, so all three act on one
     * notification.
     */
    private int notificationId = 12221;
    private NotificationManagerCompat notificationManager;
    private Timer timer;



    @Override
    public void onCreate() {
        sendBroadcast(new Intent(RadioUpdateReceiver.CONNECTING));
        xmlTimer();
        super.onCreate();
    }


    // Refreshes the cached XML and images every 90 seconds while connected
    private void xmlTimer(){
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Offline ticks are skipped outright, so the next download attempt waits for the
                // following period.
                if (new NetManager(RadioService.this).hasConnectivity()) {
                    HttpConnection httpConnection = new HttpConnection(RadioService.this);
                    httpConnection.baixarXmls();
                    httpConnection.baixarImagens();
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask,0,90000);
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients must pass the Radio in the intent's "Radio" extra as well.
        radio = (Radio) intent.getSerializableExtra("Radio");
        return rIBinder;

    }





    public class LocalBinder extends Binder{
        RadioService getService(){
            return RadioService.this;
        }
    }




    @Override
    public void onDestroy() {
        // The refresh ends with the service; a service created again starts its own.
        timer.cancel();
        // Still null when the service was only bound and never started, so no notification exists
        // to cancel.
        if (notificationManager != null)
            notificationManager.cancel(notificationId);
        stopForeground(true);
        super.onDestroy();
    }




    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not restart a killed service with a null intent,
        // so the intent here comes from a caller.
        radio = (Radio) intent.getSerializableExtra("Radio");
        // notificationManager doubles as the flag that the notification has already been built.
        if(notificationManager == null)
            createNotification();

        return Service.START_NOT_STICKY;
    }




    private void createNotification(){
        // The cast requires R.mipmap.logo to resolve to a bitmap image.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.mipmap.logo);


        Intent intent = new Intent(this, PlayerActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Together these flags bring a running PlayerActivity to the front, instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE only exists from API 23, and API 31 and later require a mutability flag
        // on every PendingIntent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // setContentText reads radio, which onStartCommand sets just before calling this method.
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(radio.getMsgRolando())
                .setLargeIcon(drawable.getBitmap())
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(drawable.getBitmap()))
                .setContentIntent(pendingIntent).setOngoing(true).build();


        notificationManager = NotificationManagerCompat.from(this);

        // From API 26 a notification is only shown on an existing channel, so the channel is
        // created before notify. Creating it again with the same id does not add a second one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = RadioServiceApiHelper.createNotificationChannel(channelId,getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notification);

        // From API 33 the foreground service is started with the media playback type, through the
        // helper.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            startForeground(notificationId, notification);
        else
            RadioServiceApiHelper.startForegroundCompat(this, notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);

    }
}
