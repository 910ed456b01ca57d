package com.dalvovio.browser.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Adds, finds and removes bookmark rows for the main screen and the bookmarks screen.
 */
public class BookmarkDao {

    /** Returns the new row's URI, or null when it was not saved. A null thumbnail stores none. */
    public static Uri add(ContentResolver resolver, String url, String title, Bitmap thumbnail) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        // With no title the url is shown in its place.
        values.put("title", title != null ? title : url);
        if (thumbnail != null) {
            // Stored as PNG bytes in the thumbnail BLOB.
            values.put("thumbnail", VisitedRecordDao.toPng(thumbnail));
        }
        return resolver.insert(BookmarkContract.CONTENT_URI, values);
    }

    /** The id of the newest bookmark for url, or -1 when the url is not bookmarked. */
    public static long find(ContentResolver resolver, String url) {
        // url is not unique among bookmarks; "_id DESC" puts the newest first because the
        // AUTOINCREMENT ids only grow.
        Cursor c = resolver.query(BookmarkContract.CONTENT_URI, new String[]{"_id"}, "url = ?",
                new String[]{url}, "_id DESC");
        try {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static int remove(ContentResolver resolver, long id) {
        // A row URI, so the provider matches that id alone. Returns the number of rows removed, 0
        // if there is none.
        return resolver.delete(ContentUris.withAppendedId(BookmarkContract.CONTENT_URI, id), null, null);
    }
}
