/*
 * Proceed callback for the HTTP authentication dialog: it tells the page dialog controller, then
 * answers the request with the entered username and password.
 */
package com.dalvovio.browser;

import com.android.i5.blink.HttpAuthHandler;

class HttpAuthProceedListener implements CredentialsCallback {
	private final HttpAuthHandler handler;
	final PageDialogController controller;

	HttpAuthProceedListener(PageDialogController controller, HttpAuthHandler handler) {
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	public void onProceed(String host, String realm, String username,
			String password) {
		this.controller.onHttpAuthProceed(host, realm, username, password);
		this.handler.proceed(username, password);
		// Clearing the reference keeps onConfigChanged from reshowing a dialog that has already
		// been answered.
		this.controller.authDialog = null;
	}
}
