/*
 * Manages the dialogs a page can raise: HTTP authentication, page info, and the stored state of an
 * SSL error. The listeners of each dialog write back into the package-visible fields here,
 * clearing pageInfoDialog or authDialog once the user answers. onConfigChanged reads those fields
 * to rebuild whatever is still open, so they must be current whenever a configuration change
 * arrives.
 */
package com.dalvovio.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.i5.blink.HttpAuthHandler;
import com.android.i5.blink.WebView;
import com.android.i5.util.SslErrorHandler;

public class PageDialogController {
	BrowserController browserController;
	private Context context;
	private AlertDialog sslDialog;
	private AlertDialog tabDialog;
	HttpAuthDialog authDialog;
	SslError sslError;
	SslErrorHandler sslErrorHandler;
	WebView sslWebView;
	Tab pageInfoTab;
	private boolean showCertificate;
	private String pageInfoUrl;
	AlertDialog pageInfoDialog;
	private Tab pendingTab;

	public PageDialogController(Context context, BrowserController controller) {
		this.context = context;
		this.browserController = controller;
	}

	/**
	 * Open dialogs are dismissed and rebuilt from the saved fields rather than reused; the auth
	 * dialog is instead asked to reshow itself.
	 */
	public void onConfigChanged(Configuration newConfig) {
		if (this.pageInfoDialog != null) {
			this.pageInfoDialog.dismiss();
			showPageInfo(this.pageInfoTab, this.showCertificate,
					this.pageInfoUrl);
		}
		if (this.tabDialog != null) {
			this.tabDialog.dismiss();
			setPendingTab(this.pendingTab);
		}
		if (this.sslDialog != null) {
			this.sslDialog.dismiss();
			storeSslError(this.sslWebView, this.sslErrorHandler, this.sslError);
		}
		if (this.authDialog != null)
			this.authDialog.reshow();
	}

	void showHttpAuthDialog(Tab tab, HttpAuthHandler handler, String host,
			String realm) {
		// Overwrites any earlier reference; the proceed and cancel listeners set it back to null
		// once the user answers.
		this.authDialog = new HttpAuthDialog(this.context, host, realm);
		this.authDialog.setProceedListener(new HttpAuthProceedListener(this, handler));
		this.authDialog.setCancelListener(new HttpAuthCancelListener(this, handler, tab));
		this.authDialog.show();
	}

	public void onHttpAuthProceed(String host, String realm, String username,
			String password) {
		this.browserController.handleAuthProceed();
	}

	/**
	 * A null tab shows nothing. When fromShowSsl is true the passed url is shown, otherwise the
	 * tab's own url; a null address or title is shown as empty text.
	 */
	void showPageInfo(Tab tab, boolean fromShowSsl, String url) {
		if (tab == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View pageInfoView = inflater.inflate(R.layout.page_info, null);

		WebView wv = tab.getWebView();
		String address = fromShowSsl ? url : tab.getUrl();

		CharSequence title = tab.getTitle();

		if (address == null) {
			address = "";
		}

		if (title == null) {
			title = "";
		}

		((TextView) pageInfoView.findViewById(R.id.address)).setText(address);
		((TextView) pageInfoView.findViewById(R.id.title)).setText(title);

		// Saved so that onConfigChanged can rebuild the same dialog with the same arguments.
		this.pageInfoTab = tab;
		this.showCertificate = fromShowSsl;
		this.pageInfoUrl = url;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this.context)
				.setTitle(R.string.page_info)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(pageInfoView)
				.setPositiveButton(R.string.ok, new PageInfoOkListener(this, fromShowSsl))
				.setOnCancelListener(new PageInfoCancelListener(this, fromShowSsl));

		// The certificate button is added for SSL-triggered info, or whenever the tab has a web
		// view.
		if ((fromShowSsl) || (wv != null)) {
			alertDialogBuilder.setNeutralButton(R.string.view_certificate,
					new PageInfoCertListener(this, fromShowSsl, tab));
		}
		// show() builds and displays the dialog and returns it; the reference is kept so that a
		// configuration change can dismiss it.
		this.pageInfoDialog = alertDialogBuilder.show();
	}

	// Never stores the tab: the condition is constant false.
	void setPendingTab(Tab tab) {
		if (false)
			this.pendingTab = tab;
	}

	/**
	 * Stores all three values only when the error carries a certificate; otherwise the earlier
	 * values remain. A null error throws NullPointerException.
	 */
	void storeSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (error.getCertificate() != null) {
			this.sslErrorHandler = handler;
			this.sslWebView = view;
			this.sslError = error;
		}
	}
}
