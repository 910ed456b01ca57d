package com.android.i5.util;

import android.webkit.ValueCallback;

/**
 * The SSL error handler a WebViewClient receives.
 */
public class SslErrorHandler extends com.android.i5.SslErrorHandler {
    /**
     * Adds nothing of its own; it only passes the callback to com.android.i5.SslErrorHandler.
     */
    public SslErrorHandler(ValueCallback<SslErrorResponse> callback) {
        super(callback);
    }
}
