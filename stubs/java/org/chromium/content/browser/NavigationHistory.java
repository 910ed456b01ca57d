// Stand-in for Chromium's NavigationHistory: a copy of a web contents' back/forward list.
package org.chromium.content.browser;

/**
 * Counts only; Chromium's keeps entries.
 */
public class NavigationHistory {
    private final int mEntryCount;
    private final int mCurrentEntryIndex;

    NavigationHistory(int entryCount, int currentEntryIndex) {
        mEntryCount = entryCount;
        mCurrentEntryIndex = currentEntryIndex;
    }

    public int getEntryCount() {
        return mEntryCount;
    }

    public int getCurrentEntryIndex() {
        return mCurrentEntryIndex;
    }
}
