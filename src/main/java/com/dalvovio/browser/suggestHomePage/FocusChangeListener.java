/*
 * Records a tile that gains focus in the home page and in owner.focusView; losing focus changes
 * nothing, so focusView keeps the last focused tile.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
	final SuggestHomeView owner;

	FocusChangeListener(SuggestHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {			
			owner.homePage.setFocusView(view);
			owner.focusView = view;
		}
	}
}
