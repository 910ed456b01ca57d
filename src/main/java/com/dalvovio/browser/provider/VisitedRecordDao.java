package com.dalvovio.browser.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Writes the history rows that the history screen and the most-visited tiles read.
 */
public class VisitedRecordDao {

    /**
     * Records a finished page: date becomes now and visits goes up by one. A null title stores the
     * url; a null thumbnail keeps the one stored before.
     */
    public static void record(ContentResolver resolver, String url, String title, Bitmap thumbnail) {
        ContentValues values = new ContentValues();
        values.put("title", title != null ? title : url);
        // Milliseconds since the epoch.
        values.put("date", System.currentTimeMillis());
        if (thumbnail != null) {
            values.put("thumbnail", toPng(thumbnail));
        }
        // Looked up first because the UNIQUE url would make a second insert fail.
        Cursor c = resolver.query(HistoryContract.CONTENT_URI, new String[]{"_id", "visits"}, "url = ?",
                new String[]{url}, null);
        try {
            if (c != null && c.moveToFirst()) {
                // A row with 4 visits is written with 5.
                values.put("visits", c.getInt(1) + 1);
                // values has no url here, so the row keeps its url.
                resolver.update(ContentUris.withAppendedId(HistoryContract.CONTENT_URI, c.getLong(0)), values, null, null);
                return;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // url and visits are set only for a new row, whose first visit counts as 1.
        values.put("url", url);
        values.put("visits", 1);
        resolver.insert(HistoryContract.CONTENT_URI, values);
    }

    /** Removes the site, so it leaves both the most-visited tiles and the history. */
    public static void delete(ContentResolver resolver, String url) {
        resolver.delete(HistoryContract.CONTENT_URI, "url = ?", new String[]{url});
    }

    public static byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
