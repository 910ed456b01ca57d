package com.dalvovio.browser;

import android.net.Uri;

import com.dalvovio.browser.provider.BookmarkDao;

/**
 * The bookmark action of the menu: it saves the current page as a bookmark, or removes the page's
 * bookmark when it has one, and says so through the navigation bar's toast.
 */
public class Bookmarks {
	private final BrowserController controller;

	Bookmarks(BrowserController controller) {
		this.controller = controller;
	}

	/**
	 * The start page is no web page, so it can't be bookmarked.
	 */
	public boolean isReadOnly() {
		Tab tab = controller.getCurrentTab();
		return tab == null || tab.isStartPage() || tab.getUrl() == null;
	}

	public void addBookmark() {
		Tab tab = controller.getCurrentTab();
		if (isReadOnly()) {
			return;
		}
		NavigationBarTablet navigationBar = controller.getUi().getNavigationBar();
		long id = BookmarkDao.find(controller.activity.getContentResolver(), tab.getUrl());
		// find gives a negative id when the url has no bookmark, so the action toggles.
		if (id >= 0) {
			new RemoveBookmarkTask(navigationBar, id, tab.getUrl(), controller.activity).run();
		} else {
			CharSequence title = tab.getTitle();
			Uri saved = BookmarkDao.add(controller.activity.getContentResolver(), tab.getUrl(),
					title == null ? null : title.toString(), tab.getScreenshot());
			// 1 when the row was added, 2 when add returned null.
			navigationBar.toastHandler.sendEmptyMessage(saved != null ? 1 : 2);
		}
		// Runs after either branch, so the tab's bookmark state follows the add or the remove.
		tab.updateBookmarkState();
	}
}
