/*
 * Callback fired when an item list has no visible items left.
 */
package com.dalvovio.browser.suggestHomePage;

public interface OnItemShowNoneListener {
	public void onItemShowNone();
}
