/*
 * Receives the mute and off clicks from the player notification and forwards them to
 * MusicPlayerService as action intents. onHandleIntent runs on the IntentService worker thread, so
 * each case posts its work to the main looper. The mute case flips
 * BaseApplicationClass.isvolumemute and sends MuteVolume or UnMuteVolume. The off case sends
 * OffRadio. Both go through startMusicService, which picks the start call by Android version.
 */
package radio.garden.live.worldwide;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class Notificationhandler extends IntentService {
    public Notificationhandler() {
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent( @Nullable Intent intent) {
        // An action that matches neither case is ignored.
        switch (intent.getAction()) {
            case "mute":
                final Handler handlermute = new Handler(Looper.getMainLooper());
                handlermute.post(new Runnable() {
                    @Override
                    public void run() {
                        // Toggle the mute state
                        if (!BaseApplicationClass.isvolumemute) {
                            // The new flag and the action always agree: a click while unmuted
                            // sends MuteVolume, and a click while muted sends UnMuteVolume.
                            BaseApplicationClass.isvolumemute = true;
                            Intent intent1 = new Intent(getApplicationContext(), MusicPlayerService.class);
                            intent1.setAction("MuteVolume");
                            startMusicService(intent1);
                        } else {
                            BaseApplicationClass.isvolumemute = false;
                            Intent intent1 = new Intent(getApplicationContext(), MusicPlayerService.class);
                            intent1.setAction("UnMuteVolume");
                            startMusicService(intent1);
                        }
                    }
                });

                break;
            case "off":
                final Handler handleroff = new Handler(Looper.getMainLooper());
                handleroff.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent1 = new Intent(getApplicationContext(), MusicPlayerService.class);
                        intent1.setAction("OffRadio");
                        startMusicService(intent1);
                    }
                });
                break;
        }

    }

    public void startMusicService(Intent serviceIntent) {
        // From Android O on, the service is started as a foreground service. MusicPlayerService
        // meets this by calling startForeground in onStartCommand for every action. Older versions
        // use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(Notificationhandler.this, serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

}
