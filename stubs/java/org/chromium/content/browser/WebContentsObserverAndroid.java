// Stand-in for Chromium's WebContentsObserverAndroid: hears when the web contents behind a content
// view start and stop loading.
package org.chromium.content.browser;

public abstract class WebContentsObserverAndroid {
    private NativeWebContents mWebContents;

    public WebContentsObserverAndroid(ContentViewCore contentViewCore) {
        mWebContents = contentViewCore.mWebContents;
        mWebContents.mObservers.add(this);
    }

    public void detachFromWebContents() {
        mWebContents.mObservers.remove(this);
    }

    public void didStartLoading(String url) {
    }

    public void didStopLoading(String url) {
    }
}
