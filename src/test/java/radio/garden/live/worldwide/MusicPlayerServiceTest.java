/*
 * Drives MusicPlayerService through its start commands under Robolectric, with ShadowMediaPlayer
 * simulating the stream. It checks player state, volume, the mute flag, the notification and the
 * ordered "UpdatePlayer" events. Media time moves only when the main looper is idled. Each step
 * idles either 0 ms, to run posted callbacks, or 100 ms, to let preparation finish.
 */
package radio.garden.live.worldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {
    private static final String URL = "http://radio.test/stream.mp3";
    private final List<String> events = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer created during a test, in creation order; get(0) is the first
     * one the service causes to be created.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Application app;
    private MusicPlayerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The mute flag and station fields are statics shared across tests, so each test starts
        // from known values.
        BaseApplicationClass.isvolumemute = false;
        BaseApplicationClass.RadioName = "Test FM";
        BaseApplicationClass.RadioURL = "https://test.fm";
        // MediaInfo(600000, 100) gives the stream a 600000 ms duration and a 100 ms preparation
        // delay, which is why play() idles 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Records each event's "A" extra in arrival order from the application's
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("A"));
            }
        }, new IntentFilter("UpdatePlayer"));
    }

    /** Starts the service with PLAYMUSIC for URL; the stream is still preparing. */
    private ShadowMediaPlayer start() {
        // Delivers PLAYMUSIC with startId 1; idle(0) then runs the posted callbacks without
        // advancing media time.
        service = Robolectric.buildService(MusicPlayerService.class, command("PLAYMUSIC")).create().startCommand(0, 1).get();
        idle(0);
        return players.get(0);
    }

    /** Starts the service with PLAYMUSIC for URL and lets the stream finish preparing. */
    private ShadowMediaPlayer play() {
        ShadowMediaPlayer player = start();
        idle(100);
        return player;
    }

    private Intent command(String action) {
        return new Intent(app, MusicPlayerService.class).setAction(action).putExtra("url", URL);
    }

    private void send(String action) {
        // Calls onStartCommand on the running instance, so later commands reach the same service
        // and player.
        service.onStartCommand(command(action), 0, 2);
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playCommandPlaysTheUrlAndShowsTheStation() {
        ShadowMediaPlayer player = start();
        assertEquals(DataSource.toDataSource(URL), player.getDataSource());
        assertEquals(State.PREPARING, player.getState());
        // While preparing, and with the flag false, the events so far are progress shown and
        // unmuted.
        assertEquals(Arrays.asList("ShowProgress", "UnMuteMusic"), events);

        idle(100);
        assertEquals(State.STARTED, player.getState());
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(Arrays.asList("ShowProgress", "UnMuteMusic", "HideProgress", "UnMuteMusic"), events);

        // The notification's RemoteViews are applied into a throwaway FrameLayout so their text
        // and image can be read.
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("Test FM", ((TextView) view.findViewById(R.id.content_title)).getText().toString());
        assertEquals("https://test.fm", ((TextView) view.findViewById(R.id.content_text)).getText().toString());
        assertEquals(R.drawable.ic_volume_up_black_24dp,
                shadowOf(((ImageView) view.findViewById(R.id.mutebutton)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void secondStationBroadcastsEachEventOnce() {
        play();
        events.clear();
        // A second play command must produce each event once, not once per command received.
        send("PLAYMUSIC");
        idle(100);
        assertEquals(Arrays.asList("ShowProgress", "UnMuteMusic", "HideProgress", "UnMuteMusic"), events);
    }

    @Test
    public void stationStartedWhileMutedStaysSilent() {
        // With the flag already true, the stream still prepares but ends at volume 0, and the
        // small icon shows the muted state.
        BaseApplicationClass.isvolumemute = true;
        ShadowMediaPlayer player = play();
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertTrue(events.contains("MuteMusic"));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.drawable.ic_volume_off_black_24dp, notification.getSmallIcon().getResId());
    }

    @Test
    public void muteAndUnmuteSetTheFlagVolumeAndPlayState() {
        ShadowMediaPlayer player = play();
        events.clear();
        send("MuteVolume");
        assertTrue(BaseApplicationClass.isvolumemute);
        assertEquals(0f, player.getLeftVolume(), 0f);
        // Muting both zeroes the volume and pauses, and sends only MuteMusic.
        assertEquals(State.PAUSED, player.getState());
        assertEquals(Arrays.asList("MuteMusic"), events);

        send("UnMuteVolume");
        assertFalse(BaseApplicationClass.isvolumemute);
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(State.STARTED, player.getState());
        assertEquals(Arrays.asList("MuteMusic", "UnMuteMusic"), events);
    }

    @Test
    public void tempMutePausesWithoutTouchingTheFlag() {
        ShadowMediaPlayer player = play();
        send("TempMuteVolume");
        assertFalse(BaseApplicationClass.isvolumemute);
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(State.PAUSED, player.getState());
    }

    @Test
    public void offRadioFinishesAndStopsTheService() {
        ShadowMediaPlayer player = play();
        send("OffRadio");
        assertTrue(events.contains("finish"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // END is the shadow's state after release().
        assertEquals(State.END, player.getState());
    }

    @Test
    public void playbackErrorPreparesTheSameSourceAgainOnceUntilItPlays() {
        ShadowMediaPlayer player = play();
        player.invokeErrorListener(1, 0);
        idle(0);
        assertEquals(State.PREPARING, player.getState());
        assertEquals(DataSource.toDataSource(URL), player.getDataSource());
        idle(100);
        assertEquals(State.STARTED, player.getState());

        player.invokeErrorListener(1, 0);
        idle(0);
        assertEquals(State.PREPARING, player.getState());
        player.invokeErrorListener(1, 0);
        idle(0);
        assertEquals(State.ERROR, player.getState());
        // After the failed retry, HideProgress is the last-but-one event.
        assertEquals("HideProgress", events.get(events.size() - 2));
    }

    @Test
    public void focusLossPausesAndGainResumesOnlyWhenNotMuted() {
        ShadowMediaPlayer player = play();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(State.PAUSED, player.getState());
        assertEquals(0f, player.getLeftVolume(), 0f);

        // Regaining focus while muted must not resume playback; only with the flag false does GAIN
        // restart at volume 1.
        BaseApplicationClass.isvolumemute = true;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(State.PAUSED, player.getState());

        BaseApplicationClass.isvolumemute = false;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(State.STARTED, player.getState());
        assertEquals(1f, player.getLeftVolume(), 0f);
    }
}
