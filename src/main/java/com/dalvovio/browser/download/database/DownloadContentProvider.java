/*
 * Serves the download table through a ContentProvider for two URI shapes: the whole table, and one
 * row addressed by a trailing numeric id. A static UriMatcher maps each URI to a code from
 * DownloadColumns, and query, insert, update and delete switch on that code. For the row shape,
 * the id becomes an _ID condition ANDed with the caller's selection. The database comes from the
 * DownloadDbHelper built in onCreate, and query registers its cursor for the change notifications
 * that the write methods send.
 */
package com.dalvovio.browser.download.database;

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

public class DownloadContentProvider extends ContentProvider {
	public static final String download_database_table_name = "download_status_db";
    private DownloadDbHelper dbHelper;
    private static final UriMatcher uriMatcher;
    /**
     * Maps each column name to itself, so SQLiteQueryBuilder expands a null projection in query
     * into all of these columns.
     */
    private static HashMap<String, String> projectionMap;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(DownloadColumns.AUTHORITY, download_database_table_name,DownloadColumns.DOWNLOAD_INFO);
		// The '#' matches one numeric segment, so download_status_db/5 gives DOWNLOAD_INFO_ID,
		// while download_status_db/abc matches nothing and query throws.
		uriMatcher.addURI(DownloadColumns.AUTHORITY, download_database_table_name + "/#",DownloadColumns.DOWNLOAD_INFO_ID);

        projectionMap = new HashMap<String, String>();
        projectionMap.put(DownloadColumns._ID, DownloadColumns._ID);
        projectionMap.put(DownloadColumns.DOWNLOAD_URL, DownloadColumns.DOWNLOAD_URL);
		projectionMap.put(DownloadColumns.DOWNLOAD_UA, DownloadColumns.DOWNLOAD_UA);
		projectionMap.put(DownloadColumns.DOWNLOAD_DISPOSITION, DownloadColumns.DOWNLOAD_DISPOSITION);
		projectionMap.put(DownloadColumns.DOWNLOAD_MIMETYPE, DownloadColumns.DOWNLOAD_MIMETYPE);
		projectionMap.put(DownloadColumns.DOWNLOAD_FILESIZE, DownloadColumns.DOWNLOAD_FILESIZE);
		projectionMap.put(DownloadColumns.CURRENT_PERCENT, DownloadColumns.CURRENT_PERCENT);
        projectionMap.put(DownloadColumns.TIME_START, DownloadColumns.TIME_START);
        projectionMap.put(DownloadColumns.TIME_FINISH, DownloadColumns.TIME_FINISH);
        projectionMap.put(DownloadColumns.FILE_PATH, DownloadColumns.FILE_PATH);
		projectionMap.put(DownloadColumns.FILE_NAME, DownloadColumns.FILE_NAME);
		projectionMap.put(DownloadColumns.STATUS, DownloadColumns.STATUS);
    }
    
	@Override
	public boolean onCreate() {

        dbHelper = new DownloadDbHelper(this, this.getContext(),DownloadColumns.DATABASE_NAME, null, DownloadColumns.DATABASE_VERSION);
        // Opening the database here runs the helper's create, upgrade or downgrade step when the
        // provider starts rather than at the first request.
        dbHelper.getWritableDatabase();
        return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
	        case DownloadColumns.DOWNLOAD_INFO:
	        	qb.setTables(download_database_table_name);
	        	qb.setProjectionMap(projectionMap);
	            break;
	        case DownloadColumns.DOWNLOAD_INFO_ID:
	            qb.setTables(download_database_table_name);
	            qb.setProjectionMap(projectionMap);
	            qb.appendWhere(DownloadColumns._ID + "=" + uri.getPathSegments().get(1));
	            break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        
		this.getContext().getContentResolver().notifyChange(uri, null);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,null, sortOrder);
        // Ties the cursor to this URI so that notifications sent by insert, update and delete tell
        // the cursor's holders to refresh.
        c.setNotificationUri(this.getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
        Uri newUri = null;
        if (initialValues != null) {
            ContentValues values = new ContentValues(initialValues);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            switch (uriMatcher.match(uri)) {
                case DownloadColumns.DOWNLOAD_INFO:
                    // Passing _ID as the null-column hack means an empty values set still inserts
                    // a row with a fresh AUTOINCREMENT id. The call returns -1 on failure, which
                    // becomes the SQLException below.
                    long newRowId = db.insert(download_database_table_name, DownloadColumns._ID, values);
                    if (newRowId > 0) {
                        newUri = ContentUris.withAppendedId(DownloadColumns.CONTENT_URI, newRowId);
                    } else
                        throw new SQLException("Failed to insert row into " + uri);
                    break;
                // Only the table URI accepts inserts, so a row URI such as download_status_db/7 is
                // rejected here.
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            newUri.buildUpon().build();

			this.getContext().getContentResolver().notifyChange(newUri, null);
        }

        return newUri;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // With no default case, an unmatched URI deletes nothing and returns 0, yet a change is
        // still announced.
        switch (uriMatcher.match(uri)) {
        case DownloadColumns.DOWNLOAD_INFO:
            count = db.delete(download_database_table_name, where, whereArgs);
            break;
        case DownloadColumns.DOWNLOAD_INFO_ID:
            String id = uri.getPathSegments().get(1);
            // For id 7 and where "status = 3", this runs _ID=7 AND (status = 3); an empty where
            // leaves _ID=7 alone.
            count = db.delete(download_database_table_name, DownloadColumns._ID + "=" + id + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        }

		this.getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        int count = 0;

        db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case DownloadColumns.DOWNLOAD_INFO:
                count = db.update(download_database_table_name, values, selection, selectionArgs);
                break;
            case DownloadColumns.DOWNLOAD_INFO_ID:
                String id = uri.getPathSegments().get(1);
                // Builds the same _ID=id AND (selection) clause as delete does, and an unmatched
                // URI likewise updates nothing and returns 0.
                count = db.update(download_database_table_name, values, DownloadColumns._ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
        }
        
		this.getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
