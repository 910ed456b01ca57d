/*
 * Marker interface with no methods; SuggestHomeView accepts one through setOnTimeOutWatcher.
 */
package com.dalvovio.browser.suggestHomePage;

public interface TimeOutWatcher {
	
}
