package com.android.i5;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.android.i5.blink.WebView;
import com.dalvovio.browser.R;

import org.chromium.base.CalledByNative;
import org.chromium.content.browser.ContentViewRenderView;
import org.chromium.ui.base.ActivityWindowAndroid;
import org.chromium.ui.base.WindowAndroid;

/**
 * Creates the shells (one per WebView) through the native side and keeps track of the active one.
 */
public class ShellManager {
    /**
     * One manager per process, made on first use; only getInstance is synchronized.
     */
    private static ShellManager sInstance;

    private Shell mActiveShell;
    private boolean mNightMode;

    public static synchronized ShellManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShellManager();
        }
        return sInstance;
    }

    /** Asks native for a new shell; native creates it through createShell and gives it its contents. */
    public void launchShell(String url) {
        nativeLaunchShell(url);
    }

    @CalledByNative
    private Object createShell(long nativeShellPtr) {
        // The context of the most recently created WebView. An Activity context gets an
        // ActivityWindowAndroid, any other a plain WindowAndroid.
        Context context = WebView.getWebViewContext();
        WindowAndroid window = context instanceof Activity
                ? new ActivityWindowAndroid((Activity) context) : new WindowAndroid(context);
        Shell shell = (Shell) LayoutInflater.from(context).inflate(R.layout.shell_view, null);
        shell.initialize(nativeShellPtr, window);
        ContentViewRenderView renderView = new ContentViewRenderView(context);
        renderView.onNativeLibraryLoaded(window);
        shell.setContentViewRenderView(renderView);
        // A new shell becomes active at once, and the previous one is not hidden as changeShell
        // would hide it.
        setActiveShell(shell);
        return shell;
    }

    public Shell getActiveShell() {
        return mActiveShell;
    }

    public void setActiveShell(Shell shell) {
        mActiveShell = shell;
        // Each shell made active picks up the current night mode, so a mode set before the shell
        // existed still applies.
        shell.setNightMode(mNightMode);
    }

    /** Makes shell the one shown; the previous active shell is hidden. */
    public void changeShell(Shell shell) {
        // Switching to the shell that is already active does not hide it.
        if (mActiveShell != null && mActiveShell != shell) {
            mActiveShell.onHide();
        }
        setActiveShell(shell);
        shell.onShow();
    }

    /** Puts shell aside (hidden); it stops being the active shell. */
    public void storeShell(Shell shell) {
        shell.onHide();
        // Storing a shell that is not active leaves the active one as it is.
        if (mActiveShell == shell) {
            mActiveShell = null;
        }
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        if (mActiveShell != null) {
            mActiveShell.setNightMode(nightMode);
        }
    }

    private native void nativeLaunchShell(String url);
}
