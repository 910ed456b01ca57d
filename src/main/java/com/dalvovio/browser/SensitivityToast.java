/*
 * Shows the short sensitivity-saved toast using the owner's context; saveMouseSensitivity posts it
 * to a Handler.
 */
package com.dalvovio.browser;

import android.widget.Toast;

class SensitivityToast implements Runnable {
	
	  final SettingLayout owner;

	    SensitivityToast(SettingLayout owner) {
	        this.owner = owner;
	    }

	@Override
	public void run() {
		Toast.makeText(this.owner.context, R.string.sensitivity_setting_succeed, Toast.LENGTH_SHORT).show();
	}
		 

}
