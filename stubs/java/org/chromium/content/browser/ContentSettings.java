// Stand-in for Chromium's ContentSettings: the settings of one web contents (user agent, text size).
package org.chromium.content.browser;

/**
 * Settings are kept in Java fields only, with nothing passed to native code.
 */
public class ContentSettings {
    static final String DEFAULT_USER_AGENT =
            "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome Safari/537.36";

    private String mUserAgent = DEFAULT_USER_AGENT;
    private int mTextZoom = 100;
    private long mNativeContentViewCore;

    public synchronized void saveUserAgent(String userAgent) {
        mUserAgent = userAgent == null || userAgent.isEmpty() ? DEFAULT_USER_AGENT : userAgent;
    }

    public synchronized String getUserAgentString() {
        return mUserAgent;
    }

    public void setTextZoom(int textZoom) {
        mTextZoom = textZoom;
    }

    public int getTextZoom() {
        return mTextZoom;
    }

    public void setWebContents(long nativeContentViewCore) {
        mNativeContentViewCore = nativeContentViewCore;
    }
}
