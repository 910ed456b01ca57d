/*
 * Callback that receives the url a user chose to open from a home page item.
 */
package com.dalvovio.browser.suggestHomePage;

public interface OnPageGoListener {
	public void onUrlSelected(String url);
}
