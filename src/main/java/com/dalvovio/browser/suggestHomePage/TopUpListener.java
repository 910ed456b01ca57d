/*
 * Handles the up action on a top-row tile: the home page moves focus up, and the tile becomes
 * owner.focusView for requestHomeFocus.
 */
package com.dalvovio.browser.suggestHomePage;

import com.dalvovio.browser.view.AnimImageView;
import com.dalvovio.browser.view.VoidCallback;

class TopUpListener implements VoidCallback {
	final SuggestHomeView owner;
	private final AnimImageView imageView;

	TopUpListener(SuggestHomeView owner, AnimImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void trigger() {
		owner.homePage.focusUp();
		owner.focusView = imageView;
	}
}
