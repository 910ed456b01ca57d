/*
 * Mutable holder for a favorite's title, address, summary and icon, bound to one navigation bar.
 */
package com.dalvovio.browser;

import android.graphics.Bitmap;

class FavoriteInfo {
	String title;
	String url;
	String summary;
	Bitmap icon;
	final NavigationBarTablet navigationBar;

	FavoriteInfo(NavigationBarTablet navigationBar) {
		this.navigationBar = navigationBar;
	}
}
