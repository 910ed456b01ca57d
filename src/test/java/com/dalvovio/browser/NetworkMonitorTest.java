/*
 * Checks that a connectivity broadcast applies the stored text size to the current WebView only
 * while BrowserActivity is resumed. The test stores "text_size", sends a Wi-Fi CONNECTED broadcast
 * and reads the text zoom. After pausing the screen it stores another size and broadcasts again,
 * and the zoom must not change.
 */
package com.dalvovio.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class NetworkMonitorTest {

    @Test
    public void connectivityChangeReachesTheSettingsWhileTheScreenIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BrowserActivity> screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        BrowserController controller = Browser.getBrowserApp().getController();

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("text_size", "LARGER").commit();
        connectivityChange(app);
        // LARGER gives a zoom of 150.
        assertEquals(150, controller.getCurrentWebView().getSettings().getTextZoom());

        // Once paused, the change to SMALLER with another broadcast leaves the zoom at 150.
        screen.pause();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("text_size", "SMALLER").commit();
        connectivityChange(app);
        assertEquals(150, controller.getCurrentWebView().getSettings().getTextZoom());
    }

    private static void connectivityChange(Application app) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name by reflection so that getTypeName answers WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // The broadcast is delivered through the main looper, so running it here lets the
        // receivers act before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
