package com.dalvovio.browser.update;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.dalvovio.browser.R;
import com.dalvovio.browser.stats.DeviceInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the browser's API host whether a newer version than the installed one exists, and shows the
 * update dialog that downloads and installs it (UpdateDialogListener, ApkUpdater). The launch check
 * (checkOnLaunch) runs through UpdateCheckThread, the settings' check (check) through
 * VersionCheckThread.
 */
public class UpdateChecker {

	/** The update query; the installed version goes with it as "version". */
	static final String UPDATE_URL = "http://suggest.homepage.example/api/v2/tv/upgrade/check?browser_type=1";

	/**
	 * Null means no update is known. In that case startUpdate offers nothing.
	 */
	UpdateMessage info;

	/** Created on the thread that makes the checker (the main thread): dialogs are posted to it. */
	Handler handler;

	Context activity;

	DownloadAbortListener abortListener;

	/** Set while a launch check or its dialog is under way. */
	boolean busy;

	ApkUpdater apkUpdater;

	public UpdateChecker(Context activity) {
		this.activity = activity;
		this.handler = new UpToDateHandler(this);
	}

	/**
	 * The settings' check: the result goes to handler as message 1 (an update exists) or 0 (none).
	 */
	public void check(Handler handler) {
		new VersionCheckThread(this, handler).start();
	}

	/**
	 * The check at launch: offers an update unless its version was ignored; a forced one always.
	 */
	public void checkOnLaunch() {
		// A second launch check is ignored while the first one, or its dialog, is still under way.
		if (busy) {
			return;
		}
		busy = true;
		new UpdateCheckThread(this, false).start();
	}

	/**
	 * Offers the update found by the last check.
	 */
	public void startUpdate() {
		// Level 0 means no update, so no dialog is shown.
		if (info != null && info.getLevel() != 0) {
			showUpdateDialog();
		}
	}

	/**
	 * Asks the server about the installed version; null when it can't be asked or answers no
	 * update information.
	 */
	public UpdateMessage fetchUpdateInfo() {
		HttpURLConnection conn = null;
		try {
			// The version is encoded and appended after browser_type, e.g.
			// "...check?browser_type=1&version=2.3.1".
			String url = Uri.parse(UPDATE_URL).buildUpon()
					.appendQueryParameter("version", new DeviceInfo(activity).getAppVersion()).build().toString();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each limit is 10000 ms, so a silent server holds the thread for about 10 s at most.
			// A timeout lands in the catch and gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			// The bytes are decoded only after the last chunk, so a multi-byte character split
			// across two reads stays whole.
			for (int len; (len = in.read(buf)) != -1;) {
				out.write(buf, 0, len);
			}
			in.close();
			// A missing "data", "level" or "version" throws and gives null. A missing note or url
			// becomes "".
			JSONObject data = new JSONObject(out.toString("UTF-8")).getJSONObject("data");
			UpdateMessage message = new UpdateMessage();
			message.setLevel(data.getInt("level"));
			message.setVersion(data.getString("version"));
			message.setNote(data.optString("note"));
			message.setUrl(data.optString("url"));
			return message;
		} catch (Exception e) {
			// Network and JSON failures alike end as null, the same as a non-200 answer.
			e.printStackTrace();
			return null;
		} finally {
			// Runs on the early return and on failure too.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Shows the update dialog for info: forced for level 2, where closing it ends the browser.
	 */
	public void showUpdateDialog() {
		// Set before showing, so a launch check started meanwhile is ignored.
		busy = true;
		UpdateDialog dialog = new UpdateDialog(activity, R.style.dialog, info);
		dialog.setListener(new UpdateDialogListener(this));
		dialog.setOnDismissListener(new UpdateDismissListener(this));
		dialog.show();
	}
}
