/*
 * Checks the mouse cursor that remote keys move over BrowserActivity on an extra-large landscape
 * screen, with pointer input shadowed. setUp starts the stub server, launches the activity, waits
 * for the home page through SettingActivityTest.load, and finds the cursor view by walking the
 * window's view tree. Each test sends key events to the activity through press, then reads the
 * cursor's x and y or the touch events that the current WebView receives.
 */
package com.dalvovio.browser;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalvovio.browser.mouse.MouseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.input.ShadowPointerInput;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = ShadowPointerInput.class)
public class MouseCursorTest {
    private BrowserActivity browser;
    /**
     * The view returned by MouseView.getMouse; the tests measure the cursor's steps by its getX
     * and getY.
     */
    private View cursor;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Waits until the home page's title shows and its progress reaches 100, so a page is up
        // before any key is pressed.
        SettingActivityTest.load(browser, "http://www.pages.example/", "Pages Example Home");
        cursor = findMouse(browser.getWindow().getDecorView());
    }

    @Test
    public void sensitivityChosenInDialogIsStoredAndSetsTheCursorStep() {
        // The dialog writes the app's "mouse_setting" preferences, which the test reads back
        // through browser, the same application's file.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each row holds the radio button, the value it stores and the expected second step: slow
        // stores -1 and steps 24, fast stores 1 and steps 36.
        for (int[] choice : new int[][] {{R.id.slow_radiobutton, -1, 24}, {R.id.fast_radiobutton, 1, 36}}) {
            settings.settingLayout.showMouseSensitivityDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choice[0]).performClick();
            dialog.findViewById(R.id.confirm).performClick();
            assertEquals(choice[1], browser.getSharedPreferences("mouse_setting", Context.MODE_PRIVATE)
                    .getInt("mouse_sensitivity", 0));

            // Holding right: the first step is the base speed, the next grows up to the sensitivity's limit.
            float start = cursor.getX();
            press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
            // The first down moves exactly 24 for either choice, so only the growing step reflects
            // the sensitivity.
            assertEquals(24, cursor.getX() - start, 0);
            press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
            // For fast, the cursor ends 24 + 36 = 60 past start; for slow, 24 + 24 = 48.
            assertEquals(choice[2], cursor.getX() - start - 24, 0);
            // Releasing ends the hold, so the next choice starts again from the base step.
            press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land-ldpi")
    public void cursorMovesOnALowDensityScreen() {
        float start = cursor.getX();
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // At low density a single tap moves 12, not the 24 seen at the default density.
        assertEquals(12, cursor.getX() - start, 0);
    }

    @Test
    public void centreKeyTouchesThePageAtTheCursor() {
        List<MotionEvent> touches = new ArrayList<>();
        // Copies each down and up with MotionEvent.obtain, so the recorded events keep their
        // values after dispatch; returning true consumes them.
        Browser.getBrowserApp().getController().getCurrentWebView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                touches.add(MotionEvent.obtain(event));
            }
            return true;
        });
        for (int i = 0; i < 10; i++) {
            press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
            press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
            press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        float x = cursor.getX();
        float y = cursor.getY();
        assertTrue(x > 0 && y > 0);

        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        // The touch arrives later, so the main looper runs until both events are in, failing after
        // 15 s.
        waitFor(() -> touches.size() >= 2);

        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
        assertEquals(MotionEvent.ACTION_UP, touches.get(1).getAction());
        // The up event's raw coordinates must match the cursor within half a pixel.
        assertEquals(x, touches.get(1).getRawX(), 0.5);
        assertEquals(y, touches.get(1).getRawY(), 0.5);
    }

    @Test
    public void enterReleasedWithoutItsPressDoesNotClick() {
        // An up with no down before it must leave the cursor shown.
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, cursor.getVisibility());
    }

    private void press(int action, int code) {
        browser.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /**
     * Depth-first search: returns the cursor of the first MouseView found, or null when the tree
     * has none.
     */
    private static View findMouse(View view) {
        if (view instanceof MouseView) {
            return ((MouseView) view).getMouse();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findMouse(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
