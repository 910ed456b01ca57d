/*
 * Holds the names that the download provider, its database helper and the record store share: the
 * provider authority, the database file name and schema version, the URI codes the provider
 * matches, the content URI and the column names of the download table. It contains only constants
 * and never touches the database.
 */
package com.dalvovio.browser.download.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * DownloadColumns define
 */
public final class DownloadColumns implements BaseColumns {
    public DownloadColumns() {
    }

    //////////////////////////////////////////////////////////////////////////////
    //region DB

    public static final String AUTHORITY = "com.dalvovio.browser.download.provider";
	public static final String DATABASE_NAME = "download_status.db";
	/**
	 * Raising this value makes the helper's onUpgrade rebuild the table at the next open, and
	 * lowering it makes onDowngrade drop every stored row.
	 */
	public static final int DATABASE_VERSION = 3;

    //endregion

    //////////////////////////////////////////////////////////////////////////////
    //region URI
	
	public static final int DOWNLOAD_INFO = 1;
	public static final int DOWNLOAD_INFO_ID = 2;

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DownloadContentProvider.download_database_table_name);

    //endregion

    //////////////////////////////////////////////////////////////////////////////
    //region Columns
	
    public static final String DOWNLOAD_URL = "url";
    public static final String DOWNLOAD_UA = "userAgent";
    public static final String DOWNLOAD_DISPOSITION = "contentDisposition";
    public static final String DOWNLOAD_MIMETYPE = "mimetype";
    public static final String DOWNLOAD_FILESIZE = "contentLength";
    public static final String CURRENT_PERCENT = "current_percent";
    public static final String TIME_START = "start_time";
    public static final String TIME_FINISH = "finish_time";
    public static final String FILE_PATH = "folder";
    public static final String FILE_NAME = "file_name";
    public static final String STATUS = "status";

    //endregion
}
