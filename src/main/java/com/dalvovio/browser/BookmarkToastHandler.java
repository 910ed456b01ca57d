package com.dalvovio.browser;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler that replaces the navigation bar's single shared toast with one chosen by message code.
 */
class BookmarkToastHandler extends Handler {
	final NavigationBarTablet navigationBar;

	BookmarkToastHandler(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cancel any toast still showing so rapid saves do not queue stacked toasts; this runs
		// even for unknown codes.
		if (this.navigationBar.toast != null) {
			this.navigationBar.toast.cancel();
		}
		switch (msg.what) {
		// Code 1 reports a saved bookmark, 2 a failed save, 100 a removal; 0 is
		// Toast.LENGTH_SHORT.
		case 1:
			this.navigationBar.toast = Toast.makeText(this.navigationBar.context,
					R.string.bookmark_saved, 0);
			this.navigationBar.toast.show();
			break;
		case 2:
			this.navigationBar.toast = Toast.makeText(this.navigationBar.context,
					R.string.bookmark_not_saved, 0);
			this.navigationBar.toast.show();
			break;
		case 100:
			this.navigationBar.toast = Toast.makeText(this.navigationBar.context,
					R.string.remove_from_bookmarks, 0);
			this.navigationBar.toast.show();
			break;
		}
	}
}
