/*
 * Hosts the engine's view. The constructor gets a provider from a lazily created, process-wide
 * factory and initialises it, and nearly every public method forwards to that provider unchanged.
 * Each construction also records its context in a static field, which ShellManager.createShell
 * reads to inflate shells and build their window. Layout stretches every child over the whole
 * view, and zooming uses two fixed steps.
 */
package com.android.i5.blink;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A view that shows web pages through the engine: every call is handed to its provider.
 */
public class WebView extends ViewGroup {
    /** The zoom steps of zoomIn() and zoomOut(), as page scale factors. */
    private static final float ZOOM_IN_STEP = 1.25f;
    /**
     * This is the reciprocal of ZOOM_IN_STEP: 1.25 × 0.8 = 1.0, so one zoomIn followed by one
     * zoomOut asks for a net factor of one.
     */
    private static final float ZOOM_OUT_STEP = 0.8f;

    /**
     * Created when the first WebView is built and then shared by all WebViews. getFactory is
     * synchronized so that two threads cannot each create one.
     */
    private static WebViewChromiumFactoryProvider sFactory;
    /**
     * Overwritten by each new WebView. If two WebViews are built in different activities, only the
     * later one's context is returned.
     */
    private static Context sWebViewContext;

    private final WebViewProvider mProvider;
    private Bitmap mWebViewBitmap;

    /** Handed to the provider; the provider needs nothing more of the view here. */
    public class PrivateAccess {
    }

    /** What the last hit test found under a touch or the cursor. */
    public static class HitTestResult {
        private int mType;
        private String mExtra;
        private String mHref;

        public HitTestResult() {
        }

        public void setType(int type) {
            mType = type;
        }

        public void setExtra(String extra) {
            mExtra = extra;
        }

        public void setHref(String href) {
            mHref = href;
        }
    }

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sWebViewContext = context;
        // The provider receives this view and a PrivateAccess handle. init then runs with no
        // params and with private browsing off.
        mProvider = getFactory().createWebView(this, new PrivateAccess());
        mProvider.init(null, false);
    }

    private static synchronized WebViewChromiumFactoryProvider getFactory() {
        if (sFactory == null) {
            sFactory = new WebViewChromiumFactoryProvider();
        }
        return sFactory;
    }

    /** The context of the most recently created WebView. */
    public static Context getWebViewContext() {
        return sWebViewContext;
    }

    public WebViewProvider getWebViewProvider() {
        return mProvider;
    }

    public void setWebViewBitmap(Bitmap bitmap) {
        mWebViewBitmap = bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sizes this view from the parent's specs. The children then get those same specs,
        // so each one may ask for up to the full size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child rectangles are relative to this view, hence the 0,0 origin and the size of r -
            // l by b - t. For example, a view laid out from l=10 to r=730 gives each child a width
            // of 720 pixels.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    public void loadUrl(String url) {
        mProvider.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mProvider.loadUrl(url, additionalHttpHeaders);
    }

    public void goBack() {
        mProvider.goBack();
    }

    public void goForward() {
        mProvider.goForward();
    }

    public boolean canGoBack() {
        return mProvider.canGoBack();
    }

    public boolean canGoForward() {
        return mProvider.canGoForward();
    }

    public void reload() {
        mProvider.reload();
    }

    public void stopLoading() {
        mProvider.stopLoading();
    }

    public String getUrl() {
        return mProvider.getUrl();
    }

    public String getTitle() {
        return mProvider.getTitle();
    }

    public Bitmap getFavicon() {
        return mProvider.getFavicon();
    }

    public Bitmap getScreenShot() {
        return mProvider.getScreenShot();
    }

    public WebSettings getSettings() {
        return mProvider.getSettings();
    }

    public void setWebViewClient(WebViewClient client) {
        mProvider.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        mProvider.setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        mProvider.setDownloadListener(listener);
    }

    public boolean zoomIn() {
        return mProvider.zoomIn(ZOOM_IN_STEP);
    }

    public boolean zoomOut() {
        return mProvider.zoomOut(ZOOM_OUT_STEP);
    }

    public boolean canZoomIn() {
        return mProvider.canZoomIn();
    }

    public float getScale() {
        return mProvider.getScale();
    }

    public void onPause() {
        mProvider.onPause();
    }

    public void onResume() {
        mProvider.onResume();
    }

    public void destroy() {
        mProvider.destroy();
    }

    public void clearHistory() {
        mProvider.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mProvider.clearCache(includeDiskFiles);
    }

    public WebBackForwardList copyBackForwardList() {
        return mProvider.copyBackForwardList();
    }
}
