/*
 * Runnable that DownloadRecordStore.updateStatus starts on its own thread to record a download's
 * new state. It looks up rows by the task's file name and, only when one exists, writes the
 * status, percent and total size to every row with that name. The finish time is written too when
 * the status is 3.
 */
package com.dalvovio.browser.download.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dalvovio.browser.download.task.DownloadTaskInfo;

class UpdateStatusTask implements Runnable {
    final DownloadRecordStore store;
    private final DownloadTaskInfo task;
    private final int status;

    UpdateStatusTask(DownloadRecordStore downloadRecordStore, DownloadTaskInfo downloadTaskInfo, int newStatus) {
        store = downloadRecordStore;
        task = downloadTaskInfo;
        status = newStatus;
    }

    @Override
    public void run() {
        String s1 = store.escapeQuotes(task.fileName);
        String selection = DownloadColumns.FILE_NAME + " = '" + s1 + "'";
        Cursor cursor = store.context.getContentResolver().query(DownloadColumns.CONTENT_URI, null, selection, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DownloadColumns.STATUS, status);
            // For any status other than 3, the stored finish time is left unchanged.
            if (status == 3) {
            	contentValues.put(DownloadColumns.TIME_FINISH, task.finishTime);
            }
            
            contentValues.put(DownloadColumns.CURRENT_PERCENT, task.currentPercent);
            contentValues.put(DownloadColumns.DOWNLOAD_FILESIZE, task.totalSize);
            store.context.getContentResolver().update(DownloadColumns.CONTENT_URI, contentValues, selection, null);
        }
        
        if (cursor != null) {
            cursor.close();
        }
    }
}
