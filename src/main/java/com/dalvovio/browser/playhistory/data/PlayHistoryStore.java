package com.dalvovio.browser.playhistory.data;

import android.content.Context;

/**
 * Saves and deletes play history through the content resolver, so registered observers are notified.
 */
public class PlayHistoryStore {
    /**
     * Held as long as the store lives; passing an activity keeps that activity alive too.
     */
    private Context context;

    public PlayHistoryStore(Context context) {
        this.context = context;
    }

    public void save(PlayHistoryItem item) {
        context.getContentResolver().insert(PlayHistoryContract.CONTENT_URI, item.toContentValues());
    }

    public void clearAll() {
        // A null selection on the table URI matches every row.
        context.getContentResolver().delete(PlayHistoryContract.CONTENT_URI, null, null);
    }
}
