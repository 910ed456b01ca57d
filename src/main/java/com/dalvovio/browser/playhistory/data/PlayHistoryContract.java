/*
 * Holds the content URI for the play_history_db table; appending "/id" addresses a single row in
 * PlayHistoryContentProvider.
 */
package com.dalvovio.browser.playhistory.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlayHistoryContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.dalvovio.browser.playhistory.provider/play_history_db");

}
