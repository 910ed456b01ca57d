/*
 * Handles the down action on a bottom-row tile: the home page moves focus down, and the tile
 * becomes owner.focusView so requestHomeFocus returns to it.
 */
package com.dalvovio.browser.suggestHomePage;

import com.dalvovio.browser.view.ActionCallback;
import com.dalvovio.browser.view.AnimImageView;

class BottomDownListener implements ActionCallback {
	final SuggestHomeView owner;
	private final AnimImageView imageView;

	BottomDownListener(SuggestHomeView owner, AnimImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void perform() {
		owner.homePage.focusDown();
		owner.focusView = imageView;
	}
}
