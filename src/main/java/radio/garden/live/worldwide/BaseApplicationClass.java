package radio.garden.live.worldwide;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Process-wide state shared through static fields. RadioLat starts as "" while the other Radio*
 * strings start as null until assigned.
 */
public class BaseApplicationClass extends Application {
    public static boolean isvolumemute;
    public static String PLAYMUSUC = "PLAYMUSIC";
    public static String TOGGLEVOLUME = "TOGGLE";
    // The id MusicPlayerService posts its foreground notification under.
    public static final int NOTIFICATION_ID = 1455;
    public static String RadioName, RadioLat = "", RadioLang, RadioURL, RadioStreamURL;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications on API 26+ must name "channel-01" to appear under this channel.
            // IMPORTANCE_LOW shows them without sound.
            NotificationChannel channel = new NotificationChannel("channel-01", "RadioEarthNotifications", NotificationManager.IMPORTANCE_LOW);
            // Runs on every process start. Creating a channel whose id already exists does not
            // reset the importance the user chose.
            manager.createNotificationChannel(channel);
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears only this app's notification posted with id NOTIFICATION_ID.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
