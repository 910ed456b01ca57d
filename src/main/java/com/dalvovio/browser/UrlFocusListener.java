/*
 * Stores the view in the navigation bar's focusedView when it gains focus, and on every focus
 * change, gained or lost, notifies the download manager singleton.
 */
package com.dalvovio.browser;

import android.view.View;

import com.dalvovio.browser.download.manager.DownloadManager;

class UrlFocusListener implements View.OnFocusChangeListener {
	final NavigationBarTablet navigationBar;

	UrlFocusListener(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			this.navigationBar.focusedView = v;
		DownloadManager.getInstance().notifyFocusChanged();
	}
}
