/*
 * Relays phone call state to MusicPlayerService so the player goes quiet during a call and returns
 * to its earlier volume afterwards. Each broadcast stores the receiving context and registers
 * phoneListener with the telephony service. The listener then turns each call-state change into an
 * action intent, using the shared BaseApplicationClass.isvolumemute flag to choose the idle
 * action, and startMusicService delivers that intent.
 */
package radio.garden.live.worldwide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class CallReciever extends BroadcastReceiver {
    Context context;
    TelephonyManager telManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener builds its intents from this field, so it must be set before listen is
        // called.
        this.context = context;
        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Registration repeats on every broadcast, each time with the same listener object, which
        // is created along with this receiver instance.
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                Log.d("Call Logger", "CALL STATE  = " + state);
                switch (state) {
                    // When the call ends, the user's own mute choice decides the action: a muted
                    // player stays muted, otherwise the volume is restored.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (BaseApplicationClass.isvolumemute) {
                            Intent intent = new Intent(context, MusicPlayerService.class);
                            intent.setAction("MuteVolume");
                            startMusicService(intent);
                            Log.d("Call Logger", "CALL STATE IDLE");
                        } else {
                            Intent intent = new Intent(context, MusicPlayerService.class);
                            intent.setAction("UnMuteVolume");
                            Log.d("Call Logger", "CALL STATE NOTHING");
                            startMusicService(intent);
                        }
                        break;
                    // A ringing call and an answered call both send the same temporary mute
                    // action.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Intent intent1 = new Intent(context, MusicPlayerService.class);
                        intent1.setAction("TempMuteVolume");
                        startMusicService(intent1);
                        Log.d("Call Logger", "CALL STATE OFFHOOK");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Intent intent2 = new Intent(context, MusicPlayerService.class);
                        intent2.setAction("TempMuteVolume");
                        startMusicService(intent2);
                        Log.d("Call Logger", "CALL STATE RINGING");
                        break;
                }

            } catch (Exception e) {
                // Any failure while building or starting the service is logged and dropped, so
                // later state changes still reach the listener.
                Log.e("Call Logger", "Could not send the call state to the player", e);
            }

        }
    };

    /**
     * Starts MusicPlayerService as a foreground service with the given action intent, using the
     * context saved by onReceive.
     */
    public void startMusicService(Intent serviceIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, serviceIntent);
        } else {
            ContextCompat.startForegroundService(context, serviceIntent);
            Log.d("Service", "Calledd startService()");
        }
    }
}
