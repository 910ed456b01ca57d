package com.dalvovio.browser;

/**
 * Told when the user cancels the HTTP auth dialog.
 */
interface CancelCallback {
	/**
	 * Called for any cancel of the dialog, back key included, not only the cancel button.
	 */
	void onCancel();
}
