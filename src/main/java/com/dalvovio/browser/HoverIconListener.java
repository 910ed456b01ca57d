/*
 * Highlights the list icon while a pointer hovers over the watched view, and restores the default
 * image when it leaves.
 */
package com.dalvovio.browser;

import android.view.MotionEvent;
import android.view.View;

class HoverIconListener implements View.OnHoverListener {
	final NavigationBarTablet navigationBar;

	HoverIconListener(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {
		// On exit the default image comes back only if the list button lacks focus, so the focus
		// highlight set by FocusIconListener stays.
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
			this.navigationBar.listIcon
					.setImageResource(R.drawable.icon_list_click);
		else if ((event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
				&& (!this.navigationBar.listButton.isFocused()))
			this.navigationBar.listIcon
					.setImageResource(R.drawable.icon_list_default);

		// Returning false leaves the event unconsumed, so the view's own hover handling still
		// runs.
		return false;
	}
}
