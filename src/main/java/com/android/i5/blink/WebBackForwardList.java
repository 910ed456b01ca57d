package com.android.i5.blink;

/**
 * A copy of a WebView's back/forward history.
 */
public abstract class WebBackForwardList {
    /**
     * Fixed when copied; later navigations do not change them.
     */
    public abstract int getCurrentIndex();
    public abstract int getSize();
}
