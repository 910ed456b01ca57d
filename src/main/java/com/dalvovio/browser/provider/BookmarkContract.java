package com.dalvovio.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Bookmark rows of BrowserProvider: _id, url, title, favicon, thumbnail, touch_icon, folder,
 * position, parent. Appending a row id selects one row.
 */
public final class BookmarkContract implements BaseColumns {
    /**
     * Its path must match the "bookmarks" entries of BrowserProvider's URI matcher, or every call
     * throws.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + BrowserProvider.AUTHORITY + "/bookmarks");
}
