/*
 * Closes the confirm dialog built by SettingLayout.showConfirmDialog when its cancel button is
 * pressed, and changes no setting.
 */
package com.dalvovio.browser;

import android.view.View;

import com.dalvovio.browser.view.CustomAlertDialog;

class CancelClickListener implements View.OnClickListener {
	  final SettingLayout owner;
	private final CustomAlertDialog dialog;

	    CancelClickListener(SettingLayout owner , CustomAlertDialog dialog) {
	        this.owner = owner;
	        this.dialog = dialog;
	       
	    }

	@Override
	public void onClick(View v) {
		dialog.dismiss();			
	}

}
