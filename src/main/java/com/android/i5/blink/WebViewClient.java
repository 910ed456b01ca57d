package com.android.i5.blink;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;

import com.android.i5.util.SslErrorHandler;

/**
 * Hears about the loads of a WebView; called on the UI thread. Each method does nothing by default.
 */
public class WebViewClient {

    /**
     * WebViewContentsClientAdapter hands this return value to the shell unchanged.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    /**
     * handler here is com.android.i5.util.SslErrorHandler, not the SslErrorHandler of
     * com.android.i5.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    }
}
