package com.android.i5.blink;

/**
 * A WebView's settings.
 */
public abstract class WebSettings {
    /** Text size in percent, 100 being normal. */
    public abstract void setTextZoom(int textZoom);
    /**
     * Uses the same percent scale as setTextZoom; 150 is half again the normal size.
     */
    public abstract int getTextZoom();
}
