package com.dalvovio.browser;

/**
 * The name the network code uses for the browser's settings: the same single BrowserSettings.
 */
final class SettingsManager {

	private SettingsManager() {
	}

	/**
	 * Keeps no state of its own and always returns BrowserSettings' single instance.
	 */
	static BrowserSettings getInstance() {
		return BrowserSettings.getInstance();
	}
}
