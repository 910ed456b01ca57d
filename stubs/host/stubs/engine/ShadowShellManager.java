/*
 * Stand-in for the engine's native renderer, ShellManager's native side (a Robolectric shadow):
 * launching a shell makes its native web contents (NativeWebContents), has the Java side create the
 * Shell for it and hands the Shell its tab contents, as native code does.
 */
package stubs.engine;

import com.android.i5.ShellManager;

import org.chromium.content.browser.NativeWebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ShellManager.class)
public class ShadowShellManager {
    @RealObject
    private ShellManager manager;

    @Implementation
    protected void nativeLaunchShell(String url) {
        NativeWebContents contents = NativeWebContents.create();
        Object shell = ReflectionHelpers.callInstanceMethod(manager, "createShell",
                ClassParameter.from(long.class, contents.shellPointer));
        ReflectionHelpers.callInstanceMethod(shell, "initFromNativeTabContents",
                ClassParameter.from(long.class, contents.webContentsPointer));
    }
}
