/*
 * Switches the list icon between its clicked and default drawables as the watched view gains or
 * loses focus; HoverIconListener does the same for hover.
 */
package com.dalvovio.browser;

import android.view.View;

class FocusIconListener implements View.OnFocusChangeListener {
	final NavigationBarTablet navigationBar;

	FocusIconListener(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			this.navigationBar.listIcon
					.setImageResource(R.drawable.icon_list_click);
		else
			this.navigationBar.listIcon
					.setImageResource(R.drawable.icon_list_default);
	}
}
