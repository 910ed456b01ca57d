/*
 * Clears owner.popup on dismiss so the next showPopup call builds and shows a new popup.
 */
package com.dalvovio.browser.suggestHomePage;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final SuggestHomeView owner;

	PopupDismissListener(SuggestHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.popup = null;
	}
}
