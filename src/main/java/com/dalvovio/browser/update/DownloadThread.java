/*
 * Downloads the APK named by the updater's info into a folder on external storage, reports through
 * the updater's handler, then installs it. Storage that is not mounted sends message 3, an HTTP
 * status other than 200 sends 2 and an IOException sends 3. After a 200 it sends 0 with the
 * content length, then 1 with the running byte count after each written chunk, and finally sends
 * 100 on every exit after the storage check. Each handler message is skipped when the handler is
 * null, and so is the install.
 */
package com.dalvovio.browser.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dalvovio.browser.Browser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Apk更新任务线程
 *
 */
public class DownloadThread extends Thread {
	final ApkUpdater updater;

	/**
	 * 构造函数
	 * @param updater Apk更新发起类实例
	 */
	public DownloadThread(final ApkUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (updater.handler != null) {
				updater.handler.sendEmptyMessage(3);
			}

			return;
		}

		String savePath = Environment.getExternalStorageDirectory() + File.separator + "letv" + File.separator;

		File file = new File(savePath);

		if (!file.exists()) {
			file.mkdir();
		}

		InputStream input = null;
		FileOutputStream fileOut = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(updater.info.getUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				input = conn.getInputStream();

				// getContentLength gives -1 when the server sends no length, and that value
				// becomes the bar maximum.
				int total = conn.getContentLength();

				if (updater.handler != null) {
					updater.handler.sendMessage(updater.handler.obtainMessage(0, 0, total));
				}

				// The file name is fixed, so each download overwrites the file from the one
				// before.
				updater.apkFile = new File(file, "ifacetvbrowser.apk");
				fileOut = new FileOutputStream(updater.apkFile);

				byte[] buf = new byte[2048];
				int len = -1;
				int pos = 0;

				while ((len = input.read(buf, 0, buf.length)) != -1) {
					// The flag is checked after a read, so the chunk just read is dropped when an
					// abort arrives.
					if (updater.aborted) {
						break;
					}
					fileOut.write(buf, 0, len);

					if (updater.handler != null) {
						// pos is advanced inside the call, so chunks of 2048 and 1000 bytes send
						// progress 2048 and then 3048.
						updater.handler.sendMessage(updater.handler.obtainMessage(1, pos += len, total));
					}
				}

				input.close();
				fileOut.close();

				// An aborted download leaves a partial file, so it is deleted and both the install
				// and the version record are skipped.
				if (updater.aborted) {
					updater.apkFile.delete();

					return;
				}

				if (updater.handler != null) {
					updater.installApk();
				}

				// The version goes under downloaded_apk_version in the same preferences file that
				// holds the skipped version.
				SharedPreferences preferences = Browser.getBrowserApp().getApplicationContext().getSharedPreferences("upgrade_version_management", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("downloaded_apk_version", updater.info.getVersion()).commit();
			} else {
				if (updater.handler != null) {
					updater.handler.sendEmptyMessage(2);
				}
			}
		} catch (final IOException e1) {
			e1.printStackTrace();

			if (updater.handler != null) {
				updater.handler.sendEmptyMessage(3);

			}
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}

			if (updater.handler != null) {
				updater.handler.sendEmptyMessage(100);
			}
		}
	}
}
