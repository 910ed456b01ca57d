/*
 * Unbound service that stores itself in a static field during onCreate so that getInstance can
 * reach it, which returns null before then. It also fetches the DownloadManager singleton. onBind
 * returns null, so clients can start this service but not bind to it.
 */
package com.dalvovio.browser.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvovio.browser.download.manager.DownloadManager;

public class DownloadService extends Service {
	private static DownloadService instance;
	private DownloadManager downloadManager;
	

	@Override
	public void onCreate() {
		instance = this;
		downloadManager = DownloadManager.getInstance();
		
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	
	public static DownloadService getInstance() {
		return instance;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
}
