/*
 * Shows a short toast on the navigation bar's context for each bookmark result posted to this
 * handler, such as the removal that RemoveBookmarkTask reports with code 100.
 */
package com.dalvovio.browser;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BookmarkToastHandler extends Handler {
	final NavigationBarTablet navigationBar;

	BookmarkToastHandler(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void handleMessage(Message msg) {
		// Whatever toast the bar already holds is cancelled first, so a new result replaces the
		// old one instead of waiting behind it; a message with any other code only cancels.
		if (this.navigationBar.toast != null) {
			this.navigationBar.toast.cancel();
		}
		switch (msg.what) {
		// Code 1 reports a saved bookmark, 2 a failed save, 100 a removal.
		case 1:
			this.navigationBar.toast = Toast.makeText(this.navigationBar.context,
					R.string.bookmark_saved, Toast.LENGTH_SHORT);
			this.navigationBar.toast.show();
			break;
		case 2:
			this.navigationBar.toast = Toast.makeText(this.navigationBar.context,
					R.string.bookmark_not_saved, Toast.LENGTH_SHORT);
			this.navigationBar.toast.show();
			break;
		case 100:
			this.navigationBar.toast = Toast.makeText(this.navigationBar.context,
					R.string.remove_from_bookmarks, Toast.LENGTH_SHORT);
			this.navigationBar.toast.show();
			break;
		}
	}
}
