/*
 * Runs when the page info dialog is cancelled: it clears the controller's dialog and tab
 * references so that no rebuild follows, and stores the saved SSL error again if the dialog came
 * from one.
 */
package com.dalvovio.browser;

import android.content.DialogInterface;

class PageInfoCancelListener implements DialogInterface.OnCancelListener {
	private final boolean reshowSslError;
	final PageDialogController controller;

	PageInfoCancelListener(PageDialogController controller, boolean reshowSslError) {
		this.controller = controller;
		this.reshowSslError = reshowSslError;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.controller.pageInfoDialog = null;
		this.controller.pageInfoTab = null;

		if (this.reshowSslError)
			this.controller.storeSslError(this.controller.sslWebView,
					this.controller.sslErrorHandler, this.controller.sslError);
	}
}
