package com.dalvovio.browser.crash;

import android.view.View;

/**
 * Click listener that finishes the crash screen.
 */
class CrashClickListener implements View.OnClickListener {
    final CrashActivity activity;
	CrashClickListener(CrashActivity crashActivity) {
        this.activity = crashActivity;
    }

	@Override
	public void onClick(View v) {
		activity.finish() ; 
	}
	
}
