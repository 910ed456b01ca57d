/*
 * Restores the browser's toolbar and tab state after the menu dialog closes. The toolbar is reset
 * unless bookmarks are read-only or the tabs button was used. The rest depends on whether the tabs
 * panel is open, and the UI is refreshed at the end.
 */
package com.dalvovio.browser;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	private final BrowserController browser;
	final BrowserMenuDialog menu;

	MenuDismissListener(BrowserMenuDialog menu, BrowserController browser) {
		this.menu = menu;
		this.browser = browser;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!browser.getBookmarks().isReadOnly() && !menu.tabSwitchClicked) {
			browser.getTitleBar().resetToolbar();
		}

		if ((menu.browser.isTabsPanelOpen()) && !(menu.browser.getBookmarks().isReadOnly())) {
			if (!menu.browser.getTitleBar().isToolbarVisible()) {
				menu.browser.getTitleBar().showToolbar();
			}
			menu.browser.closeFindBar();
			menu.browser.updateToolbar();
		} else {
			menu.browser.updateTabs();
		}

		if (menu.browser.getTitleBar().isToolbarVisible()) {
			menu.browser.updateToolbar();
		}

		menu.browser.setMenuShowing(false);
		// Cleared here so the next dismissal starts from false unless the tabs button is clicked
		// again.
		menu.tabSwitchClicked = false;
		menu.browser.refreshUi();
	}
}
