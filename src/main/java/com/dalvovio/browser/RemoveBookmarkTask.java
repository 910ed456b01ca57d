/*
 * Deletes one bookmark row by id through the content resolver, then posts code 100 to the
 * navigation bar's toast handler.
 */
package com.dalvovio.browser;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.dalvovio.browser.provider.BookmarkContract;

class RemoveBookmarkTask implements Runnable {
	final NavigationBarTablet navigationBar;
	private Context context;
	private long bookmarkId;

	public RemoveBookmarkTask(NavigationBarTablet navigationBar,
			long bookmarkId, String url, Context context) {
		this.navigationBar = navigationBar;
		this.context = context;
		this.bookmarkId = bookmarkId;
	}

	@Override
	public void run() {
		Uri uri = ContentUris.withAppendedId(BookmarkContract.CONTENT_URI,
				this.bookmarkId);
		this.context.getContentResolver().delete(uri, null, null);
		// The toast is built on the handler's thread, not in run(), so run() can execute on a
		// background thread.
		this.navigationBar.toastHandler.sendEmptyMessage(100);
	}
}
