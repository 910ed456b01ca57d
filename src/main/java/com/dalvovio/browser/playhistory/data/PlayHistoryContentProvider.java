/*
 * Exposes the play_history_db SQLite table as a content provider with query, insert, update and
 * delete. URIs are matched either to the whole table or to one row by numeric id. Every write
 * notifies the content resolver, and query cursors watch the requested URI, so observers refresh
 * after changes. PlayHistoryDbHelper creates and versions the table; insert accepts only the
 * whole-table URI.
 */
package com.dalvovio.browser.playhistory.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class PlayHistoryContentProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps each exposed column to itself. SQLiteQueryBuilder rejects a requested projection column
     * that is not listed here.
     */
    private static HashMap<String, String> PROJECTION_MAP;
    private static final int CODE_ALL_ROWS = 1;
    private static final int CODE_ROW = 2;
    private PlayHistoryDbHelper dbHelper;

    static {
        // ".../play_history_db" selects all rows, and ".../play_history_db/#" selects one row by
        // numeric id. Any other URI matches NO_MATCH.
        URI_MATCHER.addURI("com.dalvovio.browser.playhistory.provider",
                "play_history_db", CODE_ALL_ROWS);
        URI_MATCHER.addURI("com.dalvovio.browser.playhistory.provider",
                "play_history_db/#", CODE_ROW);

        PROJECTION_MAP = new HashMap<String, String>();
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("url", "url");
        PROJECTION_MAP.put("title", "title");
        PROJECTION_MAP.put("current_format", "current_format");
        PROJECTION_MAP.put("current_play_time", "current_play_time");
        PROJECTION_MAP.put("current_part", "current_part");
        PROJECTION_MAP.put("current_part_time", "current_part_time");
        PROJECTION_MAP.put("total_time", "total_time");
        PROJECTION_MAP.put("save_time", "save_time");
        PROJECTION_MAP.put("prev_total_time", "prev_total_time");
        PROJECTION_MAP.put("video_capture", "video_capture");
    }

    @Override
    public boolean onCreate() {
        // Database version 6. Opening it writable here makes the helper create or upgrade the
        // table when the provider starts, not on the first request.
        dbHelper = new PlayHistoryDbHelper(this, getContext(), "play_history.db", null, 6);
        dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case CODE_ALL_ROWS:
                queryBuilder.setTables("play_history_db");
                queryBuilder.setProjectionMap(PROJECTION_MAP);
                break;
            case CODE_ROW:
                queryBuilder.setTables("play_history_db");
                queryBuilder.setProjectionMap(PROJECTION_MAP);
                // Segment 1 is the id after the table segment; for example,
                // ".../play_history_db/42" gives "42". The "#" pattern ensures it is digits before
                // it is concatenated.
                String id = uri.getPathSegments().get(1);
                queryBuilder.appendWhere("_id=" + id);
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No GROUP BY or HAVING; the caller's selection is ANDed with any id restriction added
        // above.
        Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor be re-queried by observers when notifyChange fires for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retUri = null;

        // With null values, nothing is written and null is returned, with no notification.
        if (values != null) {
            // Works on a copy, so the caller's ContentValues object is not the one handed to the
            // database.
            values = new ContentValues(values);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            switch (URI_MATCHER.match(uri)) {
                case CODE_ALL_ROWS:
                    // "_id" as the null-column hack lets an empty ContentValues still insert a
                    // row; the NULL _id is then assigned by AUTOINCREMENT.
                    long rowId = db.insert("play_history_db", "_id", values);
                    // SQLiteDatabase.insert returns -1 on failure, which is turned into an
                    // SQLException.
                    if (rowId > 0) {
                        retUri = ContentUris.withAppendedId(PlayHistoryContract.CONTENT_URI, rowId);

                    } else {
                        throw new SQLException("Failed to insert row into " + uri);
                    }

                    getContext().getContentResolver().notifyChange(retUri, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return retUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleteCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case CODE_ALL_ROWS:
                deleteCount = db.delete("play_history_db", selection, selectionArgs);
                break;
            case CODE_ROW:
                String id = uri.getPathSegments().get(1);
                // For example, id 5 with selection "title=?" becomes "_id=5 AND (title=?)". The
                // selectionArgs still bind only the caller's placeholders.
                deleteCount = db.delete("play_history_db", "_id=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                // An unmatched URI deletes nothing and returns 0, but the change notification
                // below still runs.
                break;
        }

        // Observers are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case CODE_ALL_ROWS:
                updateCount = db.update("play_history_db", values, selection, selectionArgs);
                break;
            case CODE_ROW:
                String id = uri.getPathSegments().get(1);
                // Builds the row-restricted WHERE clause the same way as delete.
                updateCount = db.update("play_history_db", values, "_id=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                break;
        }

        // As with delete, observers are notified whatever the update count.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }
}
