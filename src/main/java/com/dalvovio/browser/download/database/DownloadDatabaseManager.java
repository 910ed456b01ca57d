package com.dalvovio.browser.download.database;

import com.dalvovio.browser.download.service.DownloadService;

/**
 * Hands out the download-status DAO, which reads and writes through DownloadContentProvider in
 * the DownloadService's context.
 */
public class DownloadDatabaseManager {
    private static DownloadDatabaseManager instance;
    private final DownloadRecordStore downloadDao;

    private DownloadDatabaseManager() {
        downloadDao = new DownloadRecordStore(DownloadService.getInstance());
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
