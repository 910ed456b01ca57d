package com.dalvovio.browser;

/**
 * Told the credentials the user entered in the HTTP auth dialog.
 */
interface CredentialsCallback {
	/**
	 * host and realm are the ones the dialog was built with. username and password are as typed
	 * and may be empty.
	 */
	void onProceed(String host, String realm, String username, String password);
}
