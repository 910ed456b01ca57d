/*
 * Java side of one native HTTP auth request. Native makes it through create with its pointer, and
 * proceed or cancel sends the answer back, then zeroes the pointer so any later call does nothing.
 */
package com.android.i5;

import com.android.i5.blink.HttpAuthHandler;

import org.chromium.base.CalledByNative;

/**
 * The answer to one HTTP authentication request of the native side; only the first answer counts.
 */
public class ShellHttpAuthHandler extends HttpAuthHandler {
    /**
     * Zero once the request has been answered; a zero value is never passed to the native methods.
     */
    private long mNativeHttpAuthHandler;

    private ShellHttpAuthHandler(long nativeHttpAuthHandler) {
        mNativeHttpAuthHandler = nativeHttpAuthHandler;
    }

    @CalledByNative
    static ShellHttpAuthHandler create(long nativeHttpAuthHandler) {
        return new ShellHttpAuthHandler(nativeHttpAuthHandler);
    }

    @Override
    public void proceed(String username, String password) {
        if (mNativeHttpAuthHandler != 0) {
            nativeProceed(mNativeHttpAuthHandler, username, password);
            mNativeHttpAuthHandler = 0;
        }
    }

    @Override
    public void cancel() {
        if (mNativeHttpAuthHandler != 0) {
            nativeCancel(mNativeHttpAuthHandler);
            mNativeHttpAuthHandler = 0;
        }
    }

    private native void nativeProceed(long nativeHttpAuthHandler, String username, String password);
    private native void nativeCancel(long nativeHttpAuthHandler);
}
