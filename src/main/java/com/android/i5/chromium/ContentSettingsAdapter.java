/*
 * Presents a shell's ContentSettings as WebSettings. Text zoom is read and written straight
 * through with no copy kept here, so a change made directly on the ContentSettings shows up in
 * getTextZoom.
 */
package com.android.i5.chromium;

import com.android.i5.blink.WebSettings;

import org.chromium.content.browser.ContentSettings;

/**
 * The WebSettings of a WebView, kept in its shell's ContentSettings.
 */
public class ContentSettingsAdapter extends WebSettings {
    private final ContentSettings mContentSettings;
    private final boolean mAreLegacyQuirksEnabled;

    public ContentSettingsAdapter(ContentSettings settings, boolean areLegacyQuirksEnabled) {
        mContentSettings = settings;
        mAreLegacyQuirksEnabled = areLegacyQuirksEnabled;
    }

    @Override
    public void setTextZoom(int textZoom) {
        mContentSettings.setTextZoom(textZoom);
    }

    @Override
    public int getTextZoom() {
        return mContentSettings.getTextZoom();
    }
}
