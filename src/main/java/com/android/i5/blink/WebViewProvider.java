/*
 * Contract between a WebView and its engine. WebView's public methods forward here, and
 * WebViewChromiumFactoryProvider supplies the WebViewChromium implementation. The interface offers
 * more than WebView exposes, including night mode, page saving, JavaScript interfaces, access to
 * the shell, show and hide notifications, scrolling and selection.
 */
package com.android.i5.blink;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.android.i5.Shell;

import java.util.Map;

/**
 * The engine behind a WebView: every WebView call is handed to its provider.
 */
public interface WebViewProvider {
    /**
     * WebView's constructor calls this form, passing null params and private browsing off.
     */
    void init(Map<String, Object> initParams, boolean privateBrowsing);
    /**
     * Same as the two-argument form, plus the starting night-mode state.
     */
    void init(Map<String, Object> initParams, boolean privateBrowsing, boolean nightOrNot);
    void setNightMode(boolean nightOrNot);
    void loadUrl(String url);
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
    void loadData(String data, String mimeType, String encoding);
    void PauseVideo();
    void setWebViewClient(WebViewClient client);
    void setDownloadListener(DownloadListener listener);
    void setWebChromeClient(WebChromeClient client);
    void setWebFaceClient(WebFaceClient client);
    void setSavePageClient(SavePageClient client);
    boolean savePage();
    boolean canGoBack();
    boolean canGoForward();
    void clearCache(boolean includeDiskFiles);
    void goBack();
    void goForward();
    void reload();
    void stopLoading();
    boolean canZoomIn();
    boolean canZoomOut();
    /**
     * ratio is a page-scale multiplier. WebView passes 1.25 for zoomIn and 0.8 for zoomOut, and
     * the two cancel out.
     */
    boolean zoomIn(float ratio);
    boolean zoomOut(float ratio);
    boolean needsReload();
    boolean isCrashed();
    boolean isAlive();
    void destroy();
    void onSetCurrentWebView();
    void onHide();
    void onShow();
    String getI5Version();
    int getContentHeight();
    int getContentWidth();
    int getContentScrollY();
    int getContentScrollX();
    int getHoverEventY();
    int getHoverEventX();
    void scrollTo(int x, int y);
    void store();
    Bitmap getFavicon();
    Bitmap getScreenShot();
    WebSettings getSettings();
    String getUrl();
    String getTitle();
    void clearHistory();
    String getTouchIconUrl();
    Shell getShell();
    void addJavascriptInterface(Object object, String name);
    void removeJavascriptInterface(String name);
    float getScale();
    void setInitialScale(int scaleInPercent);
    void onPause();
    void onResume();
    WebBackForwardList saveState(Bundle outState);
    WebBackForwardList restoreState(Bundle inState);
    WebBackForwardList copyBackForwardList();
    boolean selectAll();
    boolean copySelection();
    boolean pasteSelection();
    WebView.HitTestResult getHitTestResult();
    void getWebViewBitmap(float scale, Rect rect);
}
