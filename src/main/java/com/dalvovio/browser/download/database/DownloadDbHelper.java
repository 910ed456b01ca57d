/*
 * Creates and migrates the SQLite table behind the download provider. onCreate builds the table
 * from the column names in DownloadColumns. onUpgrade keeps existing rows by renaming the table,
 * recreating it through onCreate and copying the rows back inside one transaction. onDowngrade
 * discards all rows and recreates the table. The provider builds this helper in its own onCreate
 * and passes itself in.
 */
package com.dalvovio.browser.download.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDbHelper extends SQLiteOpenHelper {
    final DownloadContentProvider provider;

    public DownloadDbHelper(DownloadContentProvider contentProvider, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        provider = contentProvider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing an _ID after a delete, so the row URIs built by
        // the provider's insert stay distinct. LONG is not an SQLite type name and gets NUMERIC
        // affinity, so whole-number times are still stored as integers.
        db.execSQL("CREATE TABLE " + DownloadContentProvider.download_database_table_name
                + "(" + DownloadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DownloadColumns.DOWNLOAD_URL + " TEXT,"
				+ DownloadColumns.DOWNLOAD_UA + " TEXT, "		
				+ DownloadColumns.DOWNLOAD_DISPOSITION + " TEXT,"
				+ DownloadColumns.DOWNLOAD_MIMETYPE + " TEXT," 
				+ DownloadColumns.DOWNLOAD_FILESIZE + " INTEGER," 
				+ DownloadColumns.CURRENT_PERCENT + " INTEGER," 
				+ DownloadColumns.TIME_START + " LONG," 
				+ DownloadColumns.TIME_FINISH + " LONG," 
				+ DownloadColumns.FILE_PATH + " TEXT," 
				+ DownloadColumns.FILE_NAME + " TEXT," 
				+ DownloadColumns.STATUS + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            // A failure before setTransactionSuccessful ends this transaction without marking it
            // successful, so its steps are not committed; the exception is only printed.
            sqLiteDatabase.beginTransaction();
        	String tempTableName = DownloadContentProvider.download_database_table_name +  "_temp";
        	StringBuilder renameTableCmd = new StringBuilder("ALTER TABLE " + DownloadContentProvider.download_database_table_name + " RENAME TO " + tempTableName);
        	sqLiteDatabase.execSQL(renameTableCmd.toString());
            
        	// Recreates the table under its original name with the current column set, empty and
        	// ready for the copy below.
        	onCreate(sqLiteDatabase);

        	// finish_time is not copied from the old table
        	StringBuilder importTableCmd = new StringBuilder("INSERT INTO " + DownloadContentProvider.download_database_table_name);
        	// The INSERT and SELECT lists must keep the same order because values are matched by
        	// position, and the old table must have every column listed or the copy fails.
        	importTableCmd.append(" (" 
        			+ DownloadColumns._ID
        			+ "," + DownloadColumns.DOWNLOAD_URL
					+ "," + DownloadColumns.DOWNLOAD_UA
					+ "," + DownloadColumns.DOWNLOAD_DISPOSITION
					+ "," + DownloadColumns.DOWNLOAD_MIMETYPE
					+ "," + DownloadColumns.DOWNLOAD_FILESIZE
					+ "," + DownloadColumns.CURRENT_PERCENT
					+ "," + DownloadColumns.TIME_START
					+ "," + DownloadColumns.FILE_PATH
					+ "," + DownloadColumns.FILE_NAME
					+ "," + DownloadColumns.STATUS
					);
        	importTableCmd.append(") SELECT "
        			+ DownloadColumns._ID 
        			+ "," + DownloadColumns.DOWNLOAD_URL
					+ "," + DownloadColumns.DOWNLOAD_UA
					+ "," + DownloadColumns.DOWNLOAD_DISPOSITION
					+ "," + DownloadColumns.DOWNLOAD_MIMETYPE
					+ "," + DownloadColumns.DOWNLOAD_FILESIZE
					+ "," + DownloadColumns.CURRENT_PERCENT
					+ "," + DownloadColumns.TIME_START
					+ "," + DownloadColumns.FILE_PATH
					+ "," + DownloadColumns.FILE_NAME
					+ "," + DownloadColumns.STATUS
					);
        	importTableCmd.append(" FROM " + tempTableName);
        	sqLiteDatabase.execSQL(importTableCmd.toString());

        	// The temporary table is dropped only after the copy, so the old rows survive until
        	// they sit in the new table.
        	StringBuilder dropTableCmd = new StringBuilder("DROP TABLE IF EXISTS " + tempTableName);
        	sqLiteDatabase.execSQL(dropTableCmd.toString());
        	
			sqLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}

    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    	// Dropping before recreating means a lower DATABASE_VERSION loses all stored downloads.
    	sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DownloadContentProvider.download_database_table_name);
        onCreate(sqLiteDatabase);
    }
}
