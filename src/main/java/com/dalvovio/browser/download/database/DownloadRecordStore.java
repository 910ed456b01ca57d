/*
 * Reads and writes download records through the content resolver at DownloadColumns.CONTENT_URI,
 * converting between DownloadTaskInfo objects and table rows. Rows are found by file name, not by
 * id: delete, exists and the status update in UpdateStatusTask each build an equality selection on
 * the name, with quotes doubled by escapeQuotes. Each status update runs on a thread of its own,
 * while the other methods run on the caller's thread.
 */
package com.dalvovio.browser.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalvovio.browser.download.task.DownloadTaskInfo;

import java.io.File;
import java.util.Vector;

public class DownloadRecordStore {
	Context context;

	public DownloadRecordStore(Context context) {
		this.context = context;
	}

	public void insert(DownloadTaskInfo downloadTaskInfo) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.DOWNLOAD_URL, downloadTaskInfo.url);
		values.put(DownloadColumns.FILE_PATH, downloadTaskInfo.folder);
		values.put(DownloadColumns.FILE_NAME, downloadTaskInfo.fileName);
		values.put(DownloadColumns.DOWNLOAD_UA, downloadTaskInfo.userAgent);
		values.put(DownloadColumns.DOWNLOAD_DISPOSITION, downloadTaskInfo.contentDisposition);
		values.put(DownloadColumns.DOWNLOAD_MIMETYPE, downloadTaskInfo.mimeType);
		values.put(DownloadColumns.DOWNLOAD_FILESIZE, downloadTaskInfo.totalSize);
		values.put(DownloadColumns.STATUS, downloadTaskInfo.status);
		values.put(DownloadColumns.DOWNLOAD_FILESIZE, downloadTaskInfo.totalSize);
		values.put(DownloadColumns.TIME_START, downloadTaskInfo.startTime);
		values.put(DownloadColumns.TIME_FINISH, downloadTaskInfo.finishTime);
		// No _ID is given, so the provider assigns one; CURRENT_PERCENT is left out, so a new row
		// stores NULL there.
		context.getContentResolver().insert(DownloadColumns.CONTENT_URI, values);
	}

	/**
	 * Returns at once, so a read made right after may still see the old status, and two quick
	 * updates for the same file may apply in either order.
	 */
	public void updateStatus(DownloadTaskInfo info, int status) {
		(new Thread(new UpdateStatusTask(this, info, status))).start();
	}

	public Vector<DownloadTaskInfo> getAllDownloads() {
		Vector<DownloadTaskInfo> vector = new Vector<DownloadTaskInfo>();
	
		// Rows with a negative or NULL status stay stored but are not listed, since NULL >= 0 is
		// not true in SQL; the newest start time comes first.
		String selection = DownloadColumns.STATUS + " >= 0";
		Cursor cursor = context.getContentResolver().query(DownloadColumns.CONTENT_URI, null, selection, null, DownloadColumns.TIME_START + " DESC");
		// An empty cursor just skips the loop and is still closed below.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
				downloadTaskInfo.url = cursor.getString(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_URL));
				downloadTaskInfo.userAgent = cursor.getString(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_UA));
				downloadTaskInfo.contentDisposition = cursor.getString(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_DISPOSITION));
				downloadTaskInfo.mimeType = cursor.getString(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_MIMETYPE));
				// The size is read with getInt, so sizes above the int range come back truncated.
				downloadTaskInfo.totalSize = cursor.getInt(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_FILESIZE));
				downloadTaskInfo.currentPercent = cursor.getInt(cursor.getColumnIndex(DownloadColumns.CURRENT_PERCENT));
				downloadTaskInfo.startTime = cursor.getLong(cursor.getColumnIndex(DownloadColumns.TIME_START));
				downloadTaskInfo.finishTime = cursor.getLong(cursor.getColumnIndex(DownloadColumns.TIME_FINISH));
				downloadTaskInfo.fileName = cursor.getString(cursor.getColumnIndex(DownloadColumns.FILE_NAME));
				downloadTaskInfo.status = cursor.getInt(cursor.getColumnIndex(DownloadColumns.STATUS));
				downloadTaskInfo.folder = cursor.getString(cursor.getColumnIndex(DownloadColumns.FILE_PATH));
				// What the file holds is what was downloaded; a finished one counts whole.
				downloadTaskInfo.downloadedSize = downloadTaskInfo.status == 3 ? downloadTaskInfo.totalSize
						: (int) new File(downloadTaskInfo.folder, downloadTaskInfo.fileName).length();
				
				// Each row becomes a fresh DownloadTaskInfo, so changes to these objects do not
				// reach the database until insert or updateStatus is called.
				vector.add(downloadTaskInfo);
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return vector;
	}

	public void delete(DownloadTaskInfo downloadTaskInfo) {
		// A null or empty name deletes nothing; otherwise every row with exactly this name is
		// removed, so two downloads saved under one name go together.
		if (downloadTaskInfo.fileName != null && !"".equals(downloadTaskInfo.fileName)) {
			String s = escapeQuotes(downloadTaskInfo.fileName);
			String selection = DownloadColumns.FILE_NAME + " = '" + s + "'";
			context.getContentResolver().delete(DownloadColumns.CONTENT_URI, selection, null);
		}
	}

	/**
	 * True when at least one row has this exact file name; a null name throws NullPointerException
	 * inside escapeQuotes.
	 */
	public boolean exists(String fileName) {
		String s = escapeQuotes(fileName);
		String selection = DownloadColumns.FILE_NAME + " = '" + s + "'";
		Cursor cursor = context.getContentResolver().query(DownloadColumns.CONTENT_URI, null, selection, null, null);
		boolean found = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		
		return found;
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	String escapeQuotes(String s) {
		// For O'Brien.mp3 this gives O''Brien.mp3, which SQL reads back as the original name
		// inside quotes; a null s throws NullPointerException.
		if (s.contains("'")) {
			s = s.replace("'", "''");
		}
		
		return s;
	}
}
