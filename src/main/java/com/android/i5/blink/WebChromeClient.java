package com.android.i5.blink;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.android.i5.JsResultHandler;

/**
 * Hears about a WebView's page as the browser shows it (progress, title, icons, windows, JavaScript
 * dialogs); called on the UI thread. Each method does nothing by default; a JavaScript dialog that
 * is not handled (false) is cancelled.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture) {
        return false;
    }

    /**
     * Only called when a chrome client is set; window is the WebView being closed.
     */
    public void onCloseWindow(WebView window) {
    }

    public void onRequestFocus(WebView view) {
    }

    /**
     * Return true only when you will answer result yourself. False makes
     * WebViewContentsClientAdapter cancel the dialog right away.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResultHandler result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResultHandler result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsResultHandler result) {
        return false;
    }

    /** Hands the engine the visited URLs, for link colouring. */
    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }
}
