/*
 * Loads a tile's URL in the controller's current tab; does nothing until setContoller has supplied
 * a controller.
 */
package com.dalvovio.browser.suggestHomePage;

import com.dalvovio.browser.view.StringCallback;

class SuggestClickListener implements StringCallback {
	final SuggestHomeView owner;

	SuggestClickListener(SuggestHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void accept(String url) {
		if (owner.controller != null) {
			owner.controller.loadUrl(owner.controller.getCurrentTab(), url);
		}
	}
}
