/*
 * Checks NoInternet's retry button against simulated connectivity. It also supplies setNetworks,
 * which MainActivityTest uses to decide whether MainActivity starts normally. Each call registers
 * a fresh Robolectric NetworkInfo per type on the shadow ConnectivityManager, connected or
 * disconnected.
 */
package radio.garden.live.worldwide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {

    /** Sets Robolectric's WIFI and MOBILE networks, named as on a device, to the given states. */
    static void setNetworks(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(manager, ConnectivityManager.TYPE_WIFI, "WIFI", wifi);
        setNetwork(manager, ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile);
    }

    private static void setNetwork(ConnectivityManager manager, int type, String name, boolean connected) {
        // The arguments after the detailed state are type, subtype 0, available true and the
        // simple state. Both states are set from the same flag, so each network reports
        // consistently.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no type name, so mTypeName is set by reflection, giving getTypeName()
        // the device's "WIFI" or "MOBILE".
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf(manager).setNetworkInfo(type, info);
    }

    @Test
    public void retryStaysWithoutConnectionAndMovesOnWithWifiOrMobile() {
        ActivityController<NoInternet> controller = Robolectric.buildActivity(NoInternet.class).setup();
        NoInternet activity = controller.get();
        Button retry = activity.findViewById(R.id.retry);

        // With neither network connected, retry starts no activity and does not finish.
        setNetworks(false, false);
        retry.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Mobile alone is enough: retry opens MainActivity and finishes NoInternet.
        setNetworks(false, true);
        retry.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The first activity is already finishing, so Wi-Fi alone is tried on a new instance.
        NoInternet second = Robolectric.buildActivity(NoInternet.class).setup().get();
        setNetworks(true, false);
        ((Button) second.findViewById(R.id.retry)).performClick();
        assertTrue(second.isFinishing());
    }
}
