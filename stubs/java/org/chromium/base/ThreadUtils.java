// Stand-in for the Chromium base library's ThreadUtils: the UI thread is the main looper's thread.
package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler sUiHandler;

    private static synchronized Handler uiHandler() {
        if (sUiHandler == null || sUiHandler.getLooper() != Looper.getMainLooper()) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    /** Runs r now when on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (runningOnUiThread()) {
            r.run();
        } else {
            uiHandler().post(r);
        }
    }

    public static void postOnUiThread(Runnable r) {
        uiHandler().post(r);
    }

    public static void assertOnUiThread() {
        assert runningOnUiThread();
    }

    public static Looper getUiThreadLooper() {
        return Looper.getMainLooper();
    }

    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
