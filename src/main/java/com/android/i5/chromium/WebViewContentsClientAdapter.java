/*
 * Adapts one WebView's clients to the ShellContentsClient callbacks that a Shell makes.
 * Navigation, auth, SSL, key and form reports go to the WebViewClient; progress, title, icon,
 * window and JavaScript dialog reports go to the WebChromeClient; downloads go to the
 * DownloadListener; page saving goes to the SavePageClient. Clients are swapped through
 * package-private setters, and each forward reads the field at the moment it runs. Icon and
 * download reports are posted to the UI thread, while the rest run on the caller's thread.
 */
package com.android.i5.chromium;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.android.i5.JsResultHandler;
import com.android.i5.ShellContentsClient;
import com.android.i5.ShellHttpAuthHandler;
import com.android.i5.SslErrorHandler;
import com.android.i5.blink.DownloadListener;
import com.android.i5.blink.SavePageClient;
import com.android.i5.blink.WebChromeClient;
import com.android.i5.blink.WebFaceClient;
import com.android.i5.blink.WebView;
import com.android.i5.blink.WebViewClient;

import org.chromium.base.ThreadUtils;

/**
 * Turns a shell's reports into the calls a WebView's clients get, on the UI thread.
 */
public class WebViewContentsClientAdapter extends ShellContentsClient {
    private final WebView mWebView;
    /**
     * Starts as a do-nothing client, and setWebViewClient replaces null with a fresh default. The
     * field is therefore never null, and the WebViewClient forwards below skip null checks.
     */
    private WebViewClient mWebViewClient = new WebViewClient();
    /**
     * Null until set. Every forward to it checks first, so while it is absent those reports reach
     * no one and answer with false.
     */
    private WebChromeClient mWebChromeClient;
    private DownloadListener mDownloadListener;
    private WebFaceClient mWebFaceClient;
    private SavePageClient mSavePageClient;

    public WebViewContentsClientAdapter(WebView webView) {
        mWebView = webView;
    }

    void setWebViewClient(WebViewClient client) {
        mWebViewClient = client != null ? client : new WebViewClient();
    }

    void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
    }

    void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    void setWebFaceClient(WebFaceClient client) {
        mWebFaceClient = client;
    }

    void setSavePageClient(SavePageClient client) {
        mSavePageClient = client;
    }

    /**
     * With no save-page client the request is dropped, and the callback is never called.
     */
    @Override
    public void getSaveDir(ValueCallback<String> callback, boolean isAutoSave) {
        if (mSavePageClient != null) {
            mSavePageClient.getSaveDir(callback, isAutoSave);
        }
    }

    @Override
    public void onSavePageStart(int saveId, String url) {
        if (mSavePageClient != null) {
            mSavePageClient.onSavePageStart(saveId, url);
        }
    }

    @Override
    public void onSaveProgressChange(int saveId, int progress) {
        if (mSavePageClient != null) {
            mSavePageClient.onSaveProgressChange(saveId, progress);
        }
    }

    @Override
    public void onSaveFinish(int saveId, int error) {
        if (mSavePageClient != null) {
            mSavePageClient.onSaveFinish(saveId, error);
        }
    }

    /** No override: the engine's own user agent is used. */
    @Override
    public String shouldOverriderUserAgent(String cookie) {
        return null;
    }

    @Override
    public void onReceivedHttpAuthRequest(ShellHttpAuthHandler handler, String host, String realm) {
        // handler is the native-backed ShellHttpAuthHandler. The default WebViewClient ignores it,
        // so answering through proceed or cancel is up to a client the embedder sets.
        mWebViewClient.onReceivedHttpAuthRequest(mWebView, handler, host, realm);
    }

    /** Arrives from the thread that fetched the icon. */
    @Override
    public void onReceivedIcon(final Bitmap icon) {
        // The chrome client is read inside the Runnable, so whichever client is set when the post
        // runs is the one that gets the icon.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedIcon(mWebView, icon);
                }
            }
        });
    }

    @Override
    public void onReceivedTouchIconUrl(String url, boolean precomposed) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTouchIconUrl(mWebView, url, precomposed);
        }
    }

    @Override
    public void onCloseWindow() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onCloseWindow(mWebView);
        }
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (mWebChromeClient != null) {
            mWebChromeClient.getVisitedHistory(callback);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged(mWebView, progress);
        }
    }

    @Override
    public boolean onCreateWindow(boolean isDialog, boolean isUserGesture) {
        // Short-circuits to false when there is no chrome client, which matches the default
        // WebChromeClient's answer.
        return mWebChromeClient != null
                && mWebChromeClient.onCreateWindow(mWebView, isDialog, isUserGesture);
    }

    @Override
    public String GetRealMediaUrl(String url) {
        // The URL is returned unchanged, so no media URL is rewritten.
        return url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // true from the client means the embedder takes over the load; the default client returns
        // false.
        return mWebViewClient.shouldOverrideUrlLoading(mWebView, url);
    }

    @Override
    public void onUnhandledKeyEvent(KeyEvent event) {
        mWebViewClient.onUnhandledKeyEvent(mWebView, event);
    }

    @Override
    public void onReceivedSslError(ValueCallback<SslErrorHandler.SslErrorResponse> callback, SslError error) {
        // The raw callback is wrapped in com.android.i5.util.SslErrorHandler, not the
        // com.android.i5 class imported here, before the WebViewClient sees it.
        mWebViewClient.onReceivedSslError(mWebView, new com.android.i5.util.SslErrorHandler(callback), error);
    }

    @Override
    public void onRequestFocus() {
        if (mWebChromeClient != null) {
            mWebChromeClient.onRequestFocus(mWebView);
        }
    }

    @Override
    public void onFormResubmission(Message dontResend, Message resend) {
        mWebViewClient.onFormResubmission(mWebView, dontResend, resend);
    }

    @Override
    public void onReceivedTitle(String title) {
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle(mWebView, title);
        }
    }

    @Override
    public void handleJsAlert(String url, String message, JsResultHandler result) {
        // false from the client means it did not take the dialog, so cancel is sent; the same
        // happens with no chrome client. A true result leaves the answer to the client through
        // result.
        if (mWebChromeClient == null || !mWebChromeClient.onJsAlert(mWebView, url, message, result)) {
            result.cancel();
        }
    }

    @Override
    public void handleJsConfirm(String url, String message, JsResultHandler result) {
        // Same rule as the alert: no chrome client, or a false result, cancels the confirm dialog.
        if (mWebChromeClient == null || !mWebChromeClient.onJsConfirm(mWebView, url, message, result)) {
            result.cancel();
        }
    }

    @Override
    public void handleJsPrompt(String url, String message, String defaultValue, JsResultHandler result) {
        if (mWebChromeClient == null
                || !mWebChromeClient.onJsPrompt(mWebView, url, message, defaultValue, result)) {
            // Same rule for prompts; when cancelled, no prompt text is returned.
            result.cancel();
        }
    }

    @Override
    public void onPageStarted(String url) {
        // The favicon is read from the WebView at call time through its provider and passed as the
        // start favicon.
        mWebViewClient.onPageStarted(mWebView, url, mWebView.getFavicon());
    }

    @Override
    public void onPageFinished(String url) {
        mWebViewClient.onPageFinished(mWebView, url);
    }

    /** Arrives from the network thread. */
    @Override
    public void onDownloadStart(final String url, final String userAgent,
            final String contentDisposition, final String mimeType, final long contentLength) {
        // Posted to the UI thread. mDownloadListener is read when the Runnable runs, and if it is
        // null then the download is dropped.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimeType,
                            contentLength);
                }
            }
        });
    }

    /** No chooser is shown: the request is answered as cancelled. */
    @Override
    public void showFileChooser(ValueCallback<String[]> callback, FileChooserParams params) {
        callback.onReceiveValue(null);
    }
}
