/*
 * Stand-in for the engine's native renderer, the native side of an HTTP auth request (a Robolectric
 * shadow): proceed retries the load with the credentials, cancel stops it (NativeWebContents).
 */
package stubs.engine;

import com.android.i5.ShellHttpAuthHandler;

import org.chromium.content.browser.NativeWebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ShellHttpAuthHandler.class)
public class ShadowShellHttpAuthHandler {

    @Implementation
    protected void nativeProceed(long nativeHttpAuthHandler, String username, String password) {
        NativeWebContents.answerAuthRequest(nativeHttpAuthHandler, username, password);
    }

    @Implementation
    protected void nativeCancel(long nativeHttpAuthHandler) {
        NativeWebContents.answerAuthRequest(nativeHttpAuthHandler, null, null);
    }
}
