/*
 * Cancel callback for the HTTP authentication dialog: it cancels the pending request, tells the
 * browser controller which tab gave up, and clears the controller's dialog reference.
 */
package com.dalvovio.browser;

import com.android.i5.blink.HttpAuthHandler;

class HttpAuthCancelListener implements CancelCallback {
	private final HttpAuthHandler handler;
	private final Tab tab;
	final PageDialogController controller;

	HttpAuthCancelListener(PageDialogController controller, HttpAuthHandler handler,
			Tab tab) {
		this.controller = controller;
		this.handler = handler;
		this.tab = tab;
	}

	@Override
	public void onCancel() {
		this.handler.cancel();
		this.controller.browserController.onHttpAuthCancelled(this.tab);
		this.controller.authDialog = null;
	}
}
