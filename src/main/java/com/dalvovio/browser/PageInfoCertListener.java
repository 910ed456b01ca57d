/*
 * Handles the certificate button of the page info dialog: it clears the controller's dialog and
 * tab references, then either stores the saved SSL error again or passes the tab to setPendingTab.
 */
package com.dalvovio.browser;

import android.content.DialogInterface;

class PageInfoCertListener implements DialogInterface.OnClickListener {
	private final Tab tab;
	private final boolean reshowSslError;
	final PageDialogController controller;

	PageInfoCertListener(PageDialogController controller, boolean reshowSslError, Tab tab) {
		this.controller = controller;
		this.reshowSslError = reshowSslError;
		this.tab = tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.controller.pageInfoDialog = null;
		this.controller.pageInfoTab = null;

		// The flag comes from the fromShowSsl argument of showPageInfo.
		if (this.reshowSslError)
			this.controller.storeSslError(this.controller.sslWebView,
					this.controller.sslErrorHandler, this.controller.sslError);
		else
			this.controller.setPendingTab(this.tab);
	}
}
