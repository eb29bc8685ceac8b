/*
 * Runs MainActivity under Robolectric from the package's launch intent. It checks the list built
 * from the shipped assets, the commands a tap or the mute button sends to MusicPlayerService, and
 * how each "UpdatePlayer" event changes the screen. Network state is set through
 * NoInternetTest.setNetworks before an activity is built, since onCreate diverts to NoInternet
 * without a connection.
 */
package radio.garden.live.worldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Wi-Fi connected and mobile off is enough for onCreate to build the screen.
        NoInternetTest.setNetworks(true, false);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is no longer MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void hostsTheMapAndListsTheShippedStations() {
        // The map is a framework fragment, so it is found through getFragmentManager.
        Fragment map = activity.getFragmentManager().findFragmentById(R.id.map);
        assertTrue(map instanceof GMapFragment);
        assertSame(map.getView(), activity.findViewById(R.id.map));
        ListView list = activity.findViewById(R.id.stations);
        // Four entries come from assets/stations.json, each shown as place name, colon, channel
        // name.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Hilversum: NPO Radio 2", list.getAdapter().getItem(2));
    }

    @Test
    public void tappingAStationPlaysIt() {
        ListView list = activity.findViewById(R.id.stations);
        // A null view still reaches onItemClick; position 3 is the Deutschlandfunk entry.
        list.performItemClick(null, 3, 3);
        // Robolectric records startForegroundService calls here, so this is the intent built by
        // startMusicService.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MusicPlayerService.class.getName(), started.getComponent().getClassName());
        assertEquals("PLAYMUSIC", started.getAction());
        assertEquals("https://st01.sslstream.dlf.de/dlf/01/128/mp3/stream.mp3", started.getStringExtra("url"));
        assertEquals("Deutschlandfunk", BaseApplicationClass.RadioName);
        assertEquals("https://www.deutschlandfunk.de", BaseApplicationClass.RadioURL);
    }

    @Test
    public void muteButtonSendsMuteOrUnmute() {
        BaseApplicationClass.isvolumemute = false;
        activity.findViewById(R.id.mutebutton).performClick();
        assertEquals("MuteVolume", shadowOf(activity).getNextStartedService().getAction());
        BaseApplicationClass.isvolumemute = true;
        activity.findViewById(R.id.mutebutton).performClick();
        assertEquals("UnMuteVolume", shadowOf(activity).getNextStartedService().getAction());
        // The flag is a static shared by every test, so it is put back to false.
        BaseApplicationClass.isvolumemute = false;
    }

    @Test
    public void playerEventsUpdateTheScreen() {
        View progress = activity.findViewById(R.id.progress);
        send("ShowProgress");
        assertEquals(View.VISIBLE, progress.getVisibility());
        send("HideProgress");
        assertEquals(View.GONE, progress.getVisibility());
        send("MuteMusic");
        assertEquals(R.drawable.ic_volume_off_black_24dp, muteImage());
        send("UnMuteMusic");
        assertEquals(R.drawable.ic_volume_up_black_24dp, muteImage());
        send("finish");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutConnectionOpensNoInternet() {
        NoInternetTest.setNetworks(false, false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NoInternet.class.getName(),
                shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    private void send(String event) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UpdatePlayer").putExtra("A", event));
        // LocalBroadcastManager delivers through a main-looper handler, so the looper is idled
        // before the view is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int muteImage() {
        // The shadow drawable keeps the resource id it was created from, which is how the current
        // icon is identified.
        return shadowOf(((ImageView) activity.findViewById(R.id.mutebutton)).getDrawable())
                .getCreatedFromResId();
    }
}
