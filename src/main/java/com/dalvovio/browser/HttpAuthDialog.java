/*
 * Builds the sign-in dialog as soon as it is constructed and reports the outcome through two
 * listeners. The listeners are read only at click time, so they may be set any time before the
 * user answers. The positive button hands host, realm, user name and password to the
 * CredentialsCallback, while Cancel, like the back key, cancels the dialog and reaches the
 * CancelCallback. reshow builds the dialog anew for a changed configuration and carries the typed
 * text across.
 */
package com.dalvovio.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks for the user name and password a page's host and realm want, and hands them on.
 */
class HttpAuthDialog {
	private final Context context;
	private final String host;
	private final String realm;
	private AlertDialog dialog;
	private EditText usernameView;
	private EditText passwordView;
	private CredentialsCallback proceedListener;
	private CancelCallback cancelListener;

	HttpAuthDialog(Context context, String host, String realm) {
		this.context = context;
		this.host = host;
		this.realm = realm;
		createDialog();
	}

	void setProceedListener(CredentialsCallback listener) {
		proceedListener = listener;
	}

	void setCancelListener(CancelCallback listener) {
		cancelListener = listener;
	}

	void show() {
		dialog.show();
		// Focus goes to the user name field after show, so the remote starts there.
		usernameView.requestFocus();
	}

	/**
	 * Shows the dialog anew (after a configuration change), keeping what was typed.
	 */
	void reshow() {
		// Read before createDialog, which replaces both fields with new views.
		String username = usernameView.getText().toString();
		String password = passwordView.getText().toString();
		// The old dialog is closed by dismiss, not cancel, so the cancel listener is not told.
		dialog.dismiss();
		createDialog();
		usernameView.setText(username);
		passwordView.setText(password);
		show();
	}

	private void createDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.http_authentication, null);
		usernameView = view.findViewById(R.id.username_edit);
		passwordView = view.findViewById(R.id.password_edit);
		((TextView) view.findViewById(R.id.auth_message)).setText(
				context.getString(R.string.sign_in_to, host, realm));
		dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.sign_in)
				.setView(view)
				.setPositiveButton(R.string.action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (proceedListener != null) {
							proceedListener.onProceed(host, realm, usernameView.getText().toString(),
									passwordView.getText().toString());
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Cancelling rather than dismissing sends this button through the same
						// listener as the back key.
						d.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (cancelListener != null) {
							cancelListener.onCancel();
						}
					}
				})
				.create();
	}
}
