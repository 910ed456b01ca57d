/*
 * Callback interface with a single no-argument method, onDismissed.
 */
package com.dalvovio.browser.suggestHomePage;

interface DismissCallback {
	
	public void onDismissed();
}
