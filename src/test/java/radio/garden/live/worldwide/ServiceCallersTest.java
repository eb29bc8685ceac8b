/*
 * Checks the callers, other than MainActivity, that command MusicPlayerService: the notification
 * button handler, the phone-state receiver, and the application's start and termination. Commands
 * are read from Robolectric's record of started services, one per nextCommand call.
 */
package radio.garden.live.worldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallersTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BaseApplicationClass.isvolumemute = false;
    }

    /** The action of the next command sent to MusicPlayerService, or null when none was sent. */
    private String nextCommand() {
        // Idles the main looper first, so broadcasts and posted work have run; each call removes
        // the intent it returns.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return null;
        }
        assertEquals(MusicPlayerService.class.getName(), intent.getComponent().getClassName());
        return intent.getAction();
    }

    @Test
    public void appStartCreatesTheNotificationChannel() {
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel-01"));
    }

    @Test
    public void notificationButtonsCommandTheService() {
        Notificationhandler handler = Robolectric.buildService(Notificationhandler.class).create().get();
        // "mute" flips the static flag itself and sends the matching command: false becomes true
        // with MuteVolume, then back with UnMuteVolume.
        handler.onHandleIntent(new Intent("mute"));
        assertEquals("MuteVolume", nextCommand());
        assertTrue(BaseApplicationClass.isvolumemute);
        handler.onHandleIntent(new Intent("mute"));
        assertEquals("UnMuteVolume", nextCommand());
        assertFalse(BaseApplicationClass.isvolumemute);
        handler.onHandleIntent(new Intent("off"));
        assertEquals("OffRadio", nextCommand());
    }

    @Test
    public void callStatesMuteForTheCallAndRestoreTheUsersChoice() {
        // A bare phone-state broadcast, with the flag false, already gives UnMuteVolume. Later
        // call states come only from the shadow's setCallState, with no further broadcast.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertEquals("UnMuteVolume", nextCommand());
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));

        // Ringing and off-hook each send TempMuteVolume. Back at idle, the user's choice is
        // restored: here MuteVolume, because the flag became true during the call.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals("TempMuteVolume", nextCommand());
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("TempMuteVolume", nextCommand());
        BaseApplicationClass.isvolumemute = true;
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("MuteVolume", nextCommand());
        // One command per state change; nothing further is queued.
        assertNull(nextCommand());
    }

    @Test
    public void terminatingTheAppClearsThePlayingServicesNotification() {
        // Starting with MuteVolume alone posts one notification, which terminating the application
        // must cancel.
        Robolectric.buildService(MusicPlayerService.class, new Intent(app, MusicPlayerService.class).setAction("MuteVolume"))
                .create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        app.onTerminate();
        assertEquals(0, shadowOf(manager).size());
    }
}
