/*
 * Callback interface with a single no-argument method, perform.
 */
package com.dalvovio.browser.suggestHomePage;

interface SimpleCallback {
	
	public void perform();
}
