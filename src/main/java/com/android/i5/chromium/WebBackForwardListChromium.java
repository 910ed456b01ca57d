/*
 * Takes a snapshot of a NavigationHistory's current index and entry count at construction. Later
 * navigation does not change an existing list, so a fresh copy is needed to see new entries.
 */
package com.android.i5.chromium;

import com.android.i5.blink.WebBackForwardList;

import org.chromium.content.browser.NavigationHistory;

/**
 * A WebBackForwardList read from the shell's navigation history.
 */
public class WebBackForwardListChromium extends WebBackForwardList {
    private final int mCurrentIndex;
    private final int mSize;

    public WebBackForwardListChromium(NavigationHistory history) {
        mCurrentIndex = history.getCurrentEntryIndex();
        mSize = history.getEntryCount();
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    @Override
    public int getSize() {
        return mSize;
    }
}
