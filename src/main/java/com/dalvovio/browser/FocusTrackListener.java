/*
 * Stores the view that most recently gained focus in the navigation bar's focusedView; losing
 * focus leaves the field as it is.
 */
package com.dalvovio.browser;

import android.view.View;

class FocusTrackListener implements View.OnFocusChangeListener {
	final NavigationBarTablet navigationBar;

	FocusTrackListener(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			this.navigationBar.focusedView = v;
	}
}
