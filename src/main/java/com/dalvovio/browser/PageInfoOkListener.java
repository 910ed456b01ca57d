/*
 * Handles the OK button of the page info dialog just as a cancel is handled: both references are
 * cleared, and the SSL error is stored again when the dialog was opened for one.
 */
package com.dalvovio.browser;

import android.content.DialogInterface;

class PageInfoOkListener implements DialogInterface.OnClickListener {
	private final boolean reshowSslError;
	final PageDialogController controller;

	PageInfoOkListener(PageDialogController controller, boolean reshowSslError) {
		this.controller = controller;
		this.reshowSslError = reshowSslError;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.controller.pageInfoDialog = null;
		this.controller.pageInfoTab = null;

		if (this.reshowSslError)
			this.controller.storeSslError(this.controller.sslWebView,
					this.controller.sslErrorHandler, this.controller.sslError);
	}
}
