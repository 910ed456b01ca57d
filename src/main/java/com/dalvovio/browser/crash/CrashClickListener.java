/*
 * A click listener that finishes the activity it was given; CrashActivity attaches it to its OK
 * button.
 */
package com.dalvovio.browser.crash;

import android.app.Activity;
import android.view.View;

public class CrashClickListener implements View.OnClickListener {
    final Activity activity;
	public CrashClickListener(Activity crashActivity) {
        this.activity = crashActivity;
    }

	@Override
	public void onClick(View v) {
		activity.finish() ; 
	}
	
}
