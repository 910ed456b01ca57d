/*
 * Opens SuggestHomeView's popup anchored on the clicked tile; showPopup does nothing while a popup
 * is already open.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;

import com.dalvovio.browser.view.ViewCallback;

/**
 * 从SuggestHomeView中调用
 * 
 */
class VisitMostClickListener implements ViewCallback {
	final SuggestHomeView owner;

	VisitMostClickListener(SuggestHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void onView(View view) {
		owner.showPopup(view);
	}
}
