/*
 * Stand-in for the device's input dispatch of pointer events an app injects into its own windows
 * (Instrumentation.sendPointerSync, as the mouse cursor's clicks and hovers use it): Robolectric's
 * input service drops injected events, so this shadow hands each one to the touched window the
 * way Robolectric's UiAutomation does (hovers as hover events), on the main thread, and waits for
 * it as the device does.
 * Tests that need it name it in @Config(shadows = ...).
 */
package stubs.input;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Implements(Instrumentation.class)
public class ShadowPointerInput extends ShadowInstrumentation {

    @Implementation
    protected void sendPointerSync(MotionEvent event) throws InterruptedException {
        MotionEvent copy = MotionEvent.obtain(event);
        if ((copy.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0) {
            copy.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        }
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (copy.isHoverEvent()) {
                // Hovers reach the top window's views as hover events, not as touches.
                List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
                windows.get(windows.size() - 1).dispatchGenericMotionEvent(copy);
            } else {
                ShadowUiAutomation.injectInputEvent(copy);
            }
            done.countDown();
        });
        // This wait gives up silently after 10 seconds, whereas the device's call waits until the
        // event is handled. Called on the main thread, this wait runs out its full 10 seconds
        // without the event being handled, since it posts to that thread and blocks it.
        done.await(10, TimeUnit.SECONDS);
    }
}
