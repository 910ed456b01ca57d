/*
 * Holds one DownloadRecordStore for the process. It is built on the first getInstance call with
 * the Browser application as its context, and because getInstance is synchronized, concurrent
 * first calls create just one.
 */
package com.dalvovio.browser.download.database;

import com.dalvovio.browser.Browser;

/**
 * Hands out the download-status DAO, which reads and writes through DownloadContentProvider.
 */
public class DownloadDatabaseManager {
    private static DownloadDatabaseManager instance;
    private final DownloadRecordStore downloadDao;

    private DownloadDatabaseManager() {
        downloadDao = new DownloadRecordStore(Browser.getBrowserApp());
    }

    public static synchronized DownloadDatabaseManager getInstance() {
        if (instance == null) {
            instance = new DownloadDatabaseManager();
        }
        return instance;
    }

    public DownloadRecordStore getDownloadDao() {
        return downloadDao;
    }
}
