/*
 * Runs the owner's privacy action for the pref key stored in message, then dismisses the confirm
 * dialog. showConfirmDialog passes its key argument as message, so OK acts on the row that opened
 * the dialog.
 */
package com.dalvovio.browser;

import android.view.View;

import com.dalvovio.browser.view.CustomAlertDialog;

class ConfirmClickListener implements View.OnClickListener {
	
    final SettingLayout owner;
    private final String message;
	private final CustomAlertDialog dialog;

    ConfirmClickListener(SettingLayout owner,String message,CustomAlertDialog dialog) {
        this.owner = owner;
        this.message = message;
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		owner.onPrivacyAction(this.message);
		dialog.dismiss();		
	}

}
