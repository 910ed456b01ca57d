/*
 * Stand-in for the engine's native renderer, Shell's native side (a Robolectric shadow): binds a
 * Shell to its native web contents (NativeWebContents) and closes it. Shell's other native methods
 * keep Robolectric's defaults (they do nothing and answer 0, false or null).
 */
package stubs.engine;

import com.android.i5.IfaceContentsIoThreadClient;
import com.android.i5.Shell;

import org.chromium.components.navigation_interception.InterceptNavigationDelegate;
import org.chromium.content.browser.NativeWebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinearLayout;

@Implements(Shell.class)
public class ShadowShell extends ShadowLinearLayout {

    @Implementation
    protected void nativeSetJavaPeers(long shellPtr, Shell shell, IfaceContentsIoThreadClient ioThreadClient,
            InterceptNavigationDelegate interceptNavigationDelegate) {
        NativeWebContents contents = NativeWebContents.fromPointer(shellPtr);
        if (contents != null) {
            contents.setJavaPeers(shell, ioThreadClient);
        }
    }

    @Implementation
    protected static long nativeGetWebContents(long shellPtr) {
        NativeWebContents contents = NativeWebContents.fromPointer(shellPtr);
        return contents == null ? 0 : contents.webContentsPointer;
    }

    @Implementation
    protected static void nativeCloseShell(long shellPtr) {
        NativeWebContents contents = NativeWebContents.fromPointer(shellPtr);
        if (contents != null) {
            contents.destroy();
        }
    }
}
