/*
 * Exercises the browser's zoom panel under Robolectric on an extra-large landscape configuration,
 * with a page from a local stub server open in the current web view before each test. Zoom keys
 * and button clicks go through the activity and the panel's views. Each test then checks the
 * page's scale, the panel's visibility or which button holds focus. The main looper is idled after
 * key events because the panel is shown and hidden by work posted there.
 */
package com.dalvovio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.i5.blink.WebView;
import com.dalvovio.browser.view.ZoomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ZoomControllerTest {
    private BrowserActivity browser;
    private WebView page;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        SettingActivityTest.load(browser, "http://www.pages.example/", "Pages Example Home");
        // Read after the load, so this is the web view now showing the stub page.
        page = Browser.getBrowserApp().getController().getCurrentWebView();
    }

    @Test
    public void zoomButtonsScaleThePageAndHideAfterInactivity() {
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN));
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is reached as the parent of its gray view rather than by an id of its own.
        View zoomView = (View) browser.findViewById(R.id.gray_view).getParent();
        View zoomIn = browser.findViewById(R.id.zoomin);
        assertEquals(View.VISIBLE, zoomView.getVisibility());
        // Opening the panel by key puts focus on the zoom-in button.
        assertTrue(zoomIn.hasFocus());

        // The page's scale grows by each step up to the engine's bound, and a step out comes back.
        float scale = page.getScale();
        zoomIn.performClick();
        assertEquals(scale * 1.25f, page.getScale(), 0.001f);
        // With the first click this makes nine steps in, after which the engine reports it cannot
        // zoom further.
        for (int i = 0; i < 8; i++) {
            zoomIn.performClick();
        }
        assertFalse(page.canZoomIn());
        float largest = page.getScale();
        browser.findViewById(R.id.zoomout).performClick();
        assertTrue(page.canZoomIn());
        // A step out scales by 0.8, the inverse of 1.25, so one step back from the largest scale
        // lands exactly one step below it.
        assertEquals(largest * 0.8f, page.getScale(), 0.001f);

        // Six seconds of main-looper time with no further input lets the panel's hide timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, zoomView.getVisibility());
    }

    @Test
    public void zoomKeyZoomsThePageAndLeavesTheButtonsShown() {
        float scale = page.getScale();

        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN));
        // The up event completes the key press; one press is one step, so the scale grows by 1.25
        // exactly once.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ZOOM_IN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scale * 1.25f, page.getScale(), 0.001f);
        assertEquals(View.VISIBLE, ((View) browser.findViewById(R.id.gray_view).getParent()).getVisibility());
    }

    @Test
    public void zoomViewMadeInCodeTakesTheUpAndDownKeys() {
        ZoomView zoomView = new ZoomView(browser);
        // Only the construction matters here; the test keeps no reference and works through the
        // view.
        new ZoomController(Browser.getBrowserApp().getController(), zoomView);
        browser.addContentView(zoomView, new ViewGroup.LayoutParams(-1, -1));
        // Down moves focus from zoom in to zoom out, and up moves it back.
        zoomView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(zoomView.findViewById(R.id.zoomout).hasFocus());
        zoomView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(zoomView.findViewById(R.id.zoomin).hasFocus());
    }
}
