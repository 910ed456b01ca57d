// Stand-in for Chromium's ContentViewCore: the Java face of one web contents. Navigation calls go
// to the renderer stand-in (NativeWebContents); JavaScript, video and zoom are not rendered, but a
// zoom sets the page scale the shell reports.
package org.chromium.content.browser;

import android.content.Context;
import android.view.View;

import org.chromium.ui.base.WindowAndroid;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class ContentViewCore {
    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 5.0f;

    /** Gets the coordinates of touches the content view sees, for hit tests. */
    public interface ITouchEvent {
        void onTouchEventXY(int x, int y);
    }

    private final Context mContext;
    private final ContentSettings mContentSettings = new ContentSettings();
    private final Map<String, Object> mJavascriptInterfaces = new HashMap<String, Object>();
    private ContentView mContainerView;
    private ContentViewClient mContentViewClient = new ContentViewClient();
    private ITouchEvent mTouchEventShell;
    private Context mWebViewContext;
    private float mScale = 1.0f;
    NativeWebContents mWebContents;

    public ContentViewCore(Context context) {
        mContext = context;
    }

    public void initialize(ContentView containerView, ContentView internalDispatcher,
            long nativeWebContents, WindowAndroid windowAndroid) {
        mContainerView = containerView;
        mWebContents = NativeWebContents.fromPointer(nativeWebContents);
        mWebContents.mContentViewCore = this;
        mContentSettings.setWebContents(nativeWebContents);
    }

    public ContentSettings getContentSettings() {
        return mContentSettings;
    }

    public void setITouchEventShell(ITouchEvent shell) {
        mTouchEventShell = shell;
    }

    public void setContentViewClient(ContentViewClient client) {
        mContentViewClient = client;
    }

    ContentViewClient getContentViewClient() {
        return mContentViewClient;
    }

    public void setWebViewContext(Context context) {
        mWebViewContext = context;
    }

    public View getContainerView() {
        return mContainerView;
    }

    /**
     * This returns the web contents' pointer, not a content view core's. It returns 0 once
     * destroyed.
     */
    public long getNativeContentViewCore() {
        return mWebContents == null ? 0 : mWebContents.webContentsPointer;
    }

    public boolean isAlive() {
        return mWebContents != null;
    }

    /**
     * The web contents stays registered under its pointers. Only its load is stopped and this core
     * lets go of it, unlike Chromium, which tears the native contents down.
     */
    public void destroy() {
        if (mWebContents != null) {
            mWebContents.stopLoading();
            mWebContents = null;
        }
    }

    public String getUrl() {
        return mWebContents == null ? null : mWebContents.getUrl();
    }

    public String getTitle() {
        return mWebContents == null ? null : mWebContents.getTitle();
    }

    public void loadUrl(LoadUrlParams params) {
        if (mWebContents != null) {
            mWebContents.loadUrl(params.mUrl, params.mExtraHeaders);
        }
    }

    /**
     * checkForRepost is ignored: the current entry's URL is simply fetched again.
     */
    public void reload(boolean checkForRepost) {
        if (mWebContents != null) {
            mWebContents.reload();
        }
    }

    /**
     * This does just what reload does, with no request to bypass the cache.
     */
    public void reloadIgnoringCache(boolean checkForRepost) {
        reload(checkForRepost);
    }

    /** No form is ever reposted here, so there is no pending reload to go on with or drop. */
    public void continuePendingReload() {
    }

    public void cancelPendingReload() {
    }

    public NavigationHistory getNavigationHistory() {
        return mWebContents == null ? new NavigationHistory(0, -1) : mWebContents.getNavigationHistory();
    }

    public boolean canGoBack() {
        return mWebContents != null && mWebContents.canGoToOffset(-1);
    }

    public boolean canGoForward() {
        return mWebContents != null && mWebContents.canGoToOffset(1);
    }

    public void goBack() {
        if (mWebContents != null) {
            mWebContents.goToOffset(-1);
        }
    }

    public void goForward() {
        if (mWebContents != null) {
            mWebContents.goToOffset(1);
        }
    }

    public void stopLoading() {
        if (mWebContents != null) {
            mWebContents.stopLoading();
        }
    }

    public void clearHistory() {
        if (mWebContents != null) {
            mWebContents.clearHistory();
        }
    }

    public boolean canZoomIn() {
        return mScale < MAX_SCALE;
    }

    public boolean canZoomOut() {
        return mScale > MIN_SCALE;
    }

    /** Multiplies the page scale by delta, within its bounds. */
    public boolean zoomByDelta(float delta) {
        // Only a number changes here, where Chromium asks the renderer to zoom the page. For
        // example, at 4.0 a delta of 1.5 stops at 5.0 and returns true, and a second call returns
        // false.
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * delta));
        boolean changed = scale != mScale;
        mScale = scale;
        if (changed && mTouchEventShell != null) {
            // Native code writes the shell's page scale through JNI; reflection does it here.
            try {
                // A shell class without that field makes this throw IllegalStateException.
                java.lang.reflect.Field field = mTouchEventShell.getClass().getDeclaredField("mPageScaleFactor");
                field.setAccessible(true);
                field.setFloat(mTouchEventShell, scale);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return changed;
    }

    public void onShow() {
        if (mContainerView != null) {
            mContainerView.onShow();
        }
    }

    public void scrollTo(int x, int y) {
        if (mContainerView != null) {
            mContainerView.scrollTo(x, y);
        }
    }

    /** No script engine runs here: the script is dropped. */
    public void evaluateJavaScriptEvenIfNotYetNavigated(String script) {
    }

    /** No video plays here. */
    public void PauseVideo() {
    }

    /**
     * The object is only kept by name. With no script engine, no page can call it, and
     * requiredAnnotation is ignored.
     */
    public void addPossiblyUnsafeJavascriptInterface(Object object, String name,
            Class<? extends Annotation> requiredAnnotation) {
        mJavascriptInterfaces.put(name, object);
    }

    public void removeJavascriptInterface(String name) {
        mJavascriptInterfaces.remove(name);
    }
}
