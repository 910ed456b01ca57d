/*
 * A Runnable that calls Browser.checkSharedPreferences, so the call can be handed to a thread or
 * handler.
 */
package com.dalvovio.browser;

class PreferenceChecker implements Runnable {
    final Browser browser;
    PreferenceChecker(Browser browser) {
        this.browser = browser;
    }
    public void run() {
        browser.checkSharedPreferences();
    }
}
