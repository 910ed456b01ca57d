/*
 * Click handler for the navigation bar's download button: when any of its three download state
 * icons is visible, it updates the indicator and opens the download list screen.
 */
package com.dalvovio.browser;

import android.content.Intent;
import android.view.View;

import com.dalvovio.browser.download.DownloadActivity;

class DownloadButtonListener implements View.OnClickListener {
	final NavigationBarTablet navigationBar;

	DownloadButtonListener(NavigationBarTablet navigationbar) {
		this.navigationBar = navigationbar;
	}

	@Override
	public void onClick(View v) {
		// If all three icons are hidden or gone the click does nothing.
		if ((this.navigationBar.downloadingIcon.getVisibility() == View.VISIBLE)
				|| (this.navigationBar.downloadFinishedIcon.getVisibility() == View.VISIBLE)
				|| (this.navigationBar.downloadIcon.getVisibility() == View.VISIBLE)) {
			this.navigationBar.updateDownloadIndicator(true);
			// The intent is built on the bar's own view context, the same context that starts the
			// activity.
			Intent intent = new Intent(this.navigationBar.getContext(), DownloadActivity.class);
			this.navigationBar.getContext().startActivity(intent);
		}
	}
}
