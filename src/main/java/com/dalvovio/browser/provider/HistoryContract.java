package com.dalvovio.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * History rows of BrowserProvider: _id, url, title, date (ms), visits, thumbnail. One row per url.
 */
public final class HistoryContract implements BaseColumns {
    /**
     * url is UNIQUE in the table, so writers update an existing row instead of inserting a second
     * one.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + BrowserProvider.AUTHORITY + "/history");
}
