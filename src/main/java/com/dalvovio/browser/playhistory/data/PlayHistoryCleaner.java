package com.dalvovio.browser.playhistory.data;

import android.content.Context;

/**
 * Deletes play history through the content resolver, so registered observers are notified.
 */
public class PlayHistoryCleaner {
    private Context context;

    public PlayHistoryCleaner(Context context) {
        this.context = context;
    }

    public void clearAll() {
        // A null selection on the table URI matches every row.
        context.getContentResolver().delete(PlayHistoryContract.CONTENT_URI, null, null);
    }
}
