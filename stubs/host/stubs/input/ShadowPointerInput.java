/*
 * Stand-in for the device's input dispatch of pointer events an app injects into its own windows
 * (Instrumentation.sendPointerSync, as the mouse cursor's clicks and hovers use it): Robolectric's
 * input service drops injected events, so this shadow hands each one to the touched window the
 * way Robolectric's UiAutomation does. Tests that need it name it in @Config(shadows = ...).
 */
package stubs.input;

import android.app.Instrumentation;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowUiAutomation;

@Implements(Instrumentation.class)
public class ShadowPointerInput extends ShadowInstrumentation {

    @Implementation
    protected void sendPointerSync(MotionEvent event) {
        ShadowUiAutomation.injectInputEvent(event);
    }
}
