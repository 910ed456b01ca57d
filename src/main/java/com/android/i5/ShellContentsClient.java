/*
 * Base class of the callbacks a Shell hands to its embedder. Subclasses implement the abstract
 * reports. The class itself supplies only two pieces of behaviour: the observer bridge, which must
 * be installed with the shell's ContentViewCore before load start and stop can reach onPageStarted
 * and onPageFinished, and onUpdateTitle, which merges content-view title updates into
 * onReceivedTitle.
 */
package com.android.i5;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.WebContentsObserverAndroid;

/**
 * What a Shell reports to its embedder. Page started and finished come from an observer of the
 * shell's web contents; everything else is called by the Shell itself.
 */
public abstract class ShellContentsClient {

    /**
     * A plain holder that the caller fills in and passes to showFileChooser; only the save mode
     * has a named constant.
     */
    public static class FileChooserParams {
        public static final int MODE_SAVE = 2;
        public int mode;
        public String acceptTypes;
        public String title;
        public String defaultFilename;
        public boolean capture;
    }

    /**
     * Holds the one observer currently attached, and stays null until installWebContentsObserver
     * first runs.
     */
    private WebContentsObserverAndroid mWebContentsObserver;

    /** Listens to the web contents behind contentViewCore for page starts and finishes. */
    public void installWebContentsObserver(ContentViewCore contentViewCore) {
        // The old observer is detached before it is replaced. Otherwise a second install would
        // leave two observers firing onPageStarted and onPageFinished for the same loads.
        if (mWebContentsObserver != null) {
            mWebContentsObserver.detachFromWebContents();
        }
        mWebContentsObserver = new WebContentsObserverAndroid(contentViewCore) {
            @Override
            public void didStartLoading(String url) {
                // The URL is passed on unchanged, and the same holds for didStopLoading; no
                // favicon is available at this point.
                onPageStarted(url);
            }

            @Override
            public void didStopLoading(String url) {
                onPageFinished(url);
            }
        };
    }

    public abstract void getSaveDir(ValueCallback<String> callback, boolean isAutoSave);
    public abstract void onSavePageStart(int saveId, String url);
    public abstract void onSaveProgressChange(int saveId, int progress);
    public abstract void onSaveFinish(int saveId, int error);
    /**
     * Returning null keeps the engine's own user agent, which is what WebViewContentsClientAdapter
     * does.
     */
    public abstract String shouldOverriderUserAgent(String cookie);
    public abstract void onReceivedHttpAuthRequest(ShellHttpAuthHandler handler, String host, String realm);
    public abstract void onReceivedIcon(Bitmap icon);
    public abstract void onReceivedTouchIconUrl(String url, boolean precomposed);
    public abstract void onCloseWindow();
    public abstract void getVisitedHistory(ValueCallback<String[]> callback);
    public abstract void onProgressChanged(int progress);
    public abstract boolean onCreateWindow(boolean isDialog, boolean isUserGesture);
    public abstract String GetRealMediaUrl(String url);
    public abstract boolean shouldOverrideUrlLoading(String url);
    public abstract void onUnhandledKeyEvent(KeyEvent event);
    /**
     * The callback takes one SslErrorResponse, whose action is CANCEL (0) or PROCEED (1).
     */
    public abstract void onReceivedSslError(ValueCallback<SslErrorHandler.SslErrorResponse> callback, SslError error);
    public abstract void onRequestFocus();
    public abstract void onFormResubmission(Message dontResend, Message resend);
    public abstract void onReceivedTitle(String title);
    /**
     * Each dialog gets its own JsResultHandler, which answers that dialog on the Shell by id
     * through confirm or cancel.
     */
    public abstract void handleJsAlert(String url, String message, JsResultHandler result);
    public abstract void handleJsConfirm(String url, String message, JsResultHandler result);
    public abstract void handleJsPrompt(String url, String message, String defaultValue, JsResultHandler result);
    public abstract void onPageStarted(String url);
    public abstract void onPageFinished(String url);
    public abstract void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength);
    public abstract void showFileChooser(ValueCallback<String[]> callback, FileChooserParams params);

    /** A title change reported by the content view; the same as a received title. */
    public void onUpdateTitle(String title) {
        onReceivedTitle(title);
    }
}
