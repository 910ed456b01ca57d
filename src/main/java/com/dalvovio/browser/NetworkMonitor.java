/*
 * Tracks whether an activity has network connectivity and passes network changes on to the current
 * web view. The constructor seeds the flag from the active network and builds the filter and
 * receiver. onResume registers the receiver and onPause unregisters it, so the two calls must come
 * in pairs. While it is registered, ConnectivityReceiver calls sendNetworkType and then
 * setConnected.
 */
package com.dalvovio.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.i5.blink.WebView;

public class NetworkMonitor {
	BrowserController browserController;
	Activity activity;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	/**
	 * Stays false when no active network exists at construction.
	 */
	private boolean connected;

	public NetworkMonitor(Activity activity, BrowserController browserController) {
		this.activity = activity;
		this.browserController = browserController;
		ConnectivityManager cm = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			this.connected = info.isAvailable();
		}
		this.intentFilter = new IntentFilter();
		this.intentFilter
				.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		this.receiver = new ConnectivityReceiver(this);
	}

	/**
	 * Returns false for a null context or when there is no active network, so callers can use it
	 * without checks of their own.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}

		return false;
	}

	/**
	 * Listens for connectivity changes while the screen is shown.
	 */
	void onResume() {
		this.activity.registerReceiver(this.receiver, this.intentFilter);
	}

	void onPause() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this must follow onResume.
		this.activity.unregisterReceiver(this.receiver);
	}

	void setConnected(boolean connected) {
		// Only a real change of state gets past this check; a repeated value is ignored.
		if (connected != this.connected) {
			this.connected = connected;
			this.browserController.getCurrentWebView();
		}
	}

	boolean isConnected() {
		return this.connected;
	}

	/**
	 * Does nothing when no web view is current; the type is passed through WebViewReflector by
	 * method name.
	 */
	final void sendNetworkType(String type, String subtype) {
		WebView w = this.browserController.getCurrentWebView();
		if (w != null)
			WebViewReflector.setNetType(w, "setNetworkType", type, subtype);
	}
}
