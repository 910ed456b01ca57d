/*
 * Restyles the address input as its focus changes. When the address bar is focusable, gaining
 * focus records the view, shows the action button and applies the search background; losing focus
 * restores the default background, hides the button and closes the soft keyboard.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBarFocusListener implements View.OnFocusChangeListener {
	final NavigationBarTablet navigationBar;

	SearchBarFocusListener(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The global flag is cleared on every loss of focus, even when the bar is not focusable.
		if (!hasFocus) {
			BrowserActivity.urlInputFocused = false;
		}
		// When the bar is not focusable, the search background is applied on both gain and loss of
		// focus.
		if (this.navigationBar.controller.isAddressBarFocusable()) {
			if (hasFocus) {
				this.navigationBar.focusedView = v;
				this.navigationBar.urlActionButton.setVisibility(View.VISIBLE);
				this.navigationBar.urlInput
						.setBackgroundResource(R.drawable.browse_search_bg);
			} else {
				this.navigationBar.urlInput
						.setBackgroundResource(R.drawable.address_bar_default);
				this.navigationBar.urlActionButton.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) this.navigationBar.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						this.navigationBar.urlInput.getWindowToken(), 0);
			}
		} else
			this.navigationBar.urlInput
					.setBackgroundResource(R.drawable.browse_search_bg);
	}
}
