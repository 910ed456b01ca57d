/*
 * Maps content URIs onto two SQLite tables, bookmarks and history, and runs queries and writes
 * against whichever table a URI names. table() picks the table, and where() and whereArgs() add
 * the row id for single-row URIs. Those three helpers share one UriMatcher, so every operation
 * accepts the same set of URIs. Queries register their cursor under the requested URI, and each
 * write sends a change notification, so open lists can reload. The helper created in onCreate
 * opens or creates the database the first time a query or write asks for it.
 */
package com.dalvovio.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The browser's own bookmarks, history and most-visited sites, in one SQLite database.
 * "visited" reads the history table.
 */
public class BrowserProvider extends ContentProvider {
    public static final String AUTHORITY = "com.dalvovio.browser.provider";
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int BOOKMARKS = 1;
    private static final int BOOKMARK_ID = 2;
    private static final int HISTORY = 3;
    private static final int HISTORY_ID = 4;
    private static final int VISITED = 5;
    private SQLiteOpenHelper dbHelper;

    static {
        URI_MATCHER.addURI(AUTHORITY, "bookmarks", BOOKMARKS);
        URI_MATCHER.addURI(AUTHORITY, "bookmarks/#", BOOKMARK_ID);
        URI_MATCHER.addURI(AUTHORITY, "history", HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "history/#", HISTORY_ID);
        URI_MATCHER.addURI(AUTHORITY, "visited", VISITED);
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1 of the file browser.db; onCreate below builds both tables the first
            // time the database is opened.
            super(context, "browser.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT,"
                    + " favicon BLOB, thumbnail BLOB, touch_icon BLOB, folder INTEGER NOT NULL DEFAULT 0,"
                    + " position INTEGER NOT NULL DEFAULT 0, parent INTEGER)");
            // Because url is UNIQUE, inserting a url that is already stored fails, insert()
            // returns null, and callers update the existing row instead.
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, title TEXT,"
                    + " date INTEGER, visits INTEGER NOT NULL DEFAULT 0, thumbnail BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * A URI that matches none of the registered patterns, such as visited with a row id, throws
     * instead of reaching a table.
     */
    private static String table(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case BOOKMARKS:
            case BOOKMARK_ID:
                return "bookmarks";
            case HISTORY:
            case HISTORY_ID:
            case VISITED:
                return "history";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** For a row URI, the id condition is ANDed with the caller's selection. */
    private static String where(Uri uri, String selection) {
        int code = URI_MATCHER.match(uri);
        if (code != BOOKMARK_ID && code != HISTORY_ID) {
            return selection;
        }
        // For bookmarks/7 with selection "url = ?" this gives "_id = ? AND (url = ?)"; the
        // parentheses keep an OR in the caller's selection inside the id check.
        return "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        int code = URI_MATCHER.match(uri);
        if (code != BOOKMARK_ID && code != HISTORY_ID) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The id comes from the URI's last path segment and goes first, matching the leading "_id
        // = ?", with the caller's arguments shifted one place right.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // The cursor is told about later changes to this URI, so a list backed by it can refresh
        // after an insert, update or delete.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        // Observers are notified with the new row's URI, not the table URI that was passed in.
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(table(uri), where(uri, selection),
                whereArgs(uri, selectionArgs));
        // The notification is sent even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
