package com.dalvovio.browser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.android.i5.blink.WebView;
import com.dalvovio.browser.provider.HistoryContract;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * The browser's settings as the settings screen acts on them: clearing what the app and its web
 * engine keep (cache, cookies, history, form data, passwords, location grants) and applying the
 * stored text size ("text_size": SMALLER, NORMAL or LARGER) to the pages of every open tab.
 */
public class BrowserSettings {

	private static BrowserSettings instance;

	private BrowserSettings() {
	}

	/**
	 * Synchronized so two first callers can't create two instances.
	 */
	public static synchronized BrowserSettings getInstance() {
		if (instance == null) {
			instance = new BrowserSettings();
		}
		return instance;
	}

	private static Context context() {
		return Browser.getBrowserApp();
	}

	/** Every open tab's page; none before the main screen exists. */
	private static WebView[] webViews() {
		BrowserController controller = Browser.getBrowserApp().getController();
		if (controller == null) {
			// Before BrowserActivity registers its controller there are no pages to act on.
			return new WebView[0];
		}
		// Sized by the tab count; each view is read again from the list.
		WebView[] views = new WebView[controller.getTabList().size()];
		for (int i = 0; i < views.length; i++) {
			views[i] = controller.getTabList().get(i).getWebView();
		}
		return views;
	}

	/** The engine's page cache, its disk files included. */
	public void clearCache() {
		for (WebView view : webViews()) {
			view.clearCache(true);
		}
	}

	/** The files the app keeps in its cache folder (Volley's and the images' caches among them). */
	public void clearCacheStorage() {
		deleteContents(context().getCacheDir());
	}

	private static void deleteContents(File dir) {
		// listFiles gives null for a missing, unreadable or non-directory path.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A directory is emptied first because File.delete fails on one that still has files.
			if (file.isDirectory()) {
				deleteContents(file);
			}
			// The result is ignored: a file that can't be deleted stays, and the loop goes on.
			file.delete();
		}
	}

	/** The cookies kept for the HTTP connections of the app and the engine's page loads. */
	public void clearCookies() {
		CookieHandler handler = CookieHandler.getDefault();
		// Only a java.net.CookieManager installed as the default is cleared. With any other
		// handler, or none, nothing happens.
		if (handler instanceof CookieManager) {
			((CookieManager) handler).getCookieStore().removeAll();
		}
	}

	/** The history rows of the browser's provider and each tab's back-forward list. */
	public void clearHistory() {
		// Deletes every row of the provider's history, not only those of open tabs.
		context().getContentResolver().delete(HistoryContract.CONTENT_URI, null, null);
		for (WebView view : webViews()) {
			view.clearHistory();
		}
	}

	// The engine keeps no form data, passwords or location grants to clear (no item offers these).
	public void clearFormData() {
	}

	public void clearPasswords() {
	}

	public void clearLocationAccess() {
	}

	/** Every stored setting of the default preferences goes; the pages return to normal text. */
	public void resetDefaultPreferences() {
		// commit writes before returning, so applyTextSize reads the cleared value, NORMAL, which
		// means 100.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().clear().commit();
		applyTextSize();
	}

	/** The text zoom, in percent, for a stored text size. */
	static int textZoom(String size) {
		if ("SMALLER".equals(size)) {
			return 75;
		}
		// Any value other than SMALLER or LARGER, NORMAL included, gives 100.
		return "LARGER".equals(size) ? 150 : 100;
	}

	/** Sets the stored text size as the text zoom of every open tab's page. */
	public void applyTextSize() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
		int zoom = textZoom(prefs.getString("text_size", "NORMAL"));
		for (WebView view : webViews()) {
			view.getSettings().setTextZoom(zoom);
		}
	}

	/**
	 * Full screen ("all_nevershow") hides the system bars over the given screen.
	 */
	public static void applyFullscreen(Activity activity) {
		// Off by default, so the system bars show until the setting is stored.
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("all_nevershow", false)) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/** A new connection: the open pages take the stored settings again. */
	public void onNetworkChanged() {
		// Only the text size is applied again.
		applyTextSize();
	}
}
