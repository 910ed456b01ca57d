/*
 * Opens the clear-all confirmation on the activity's task view and then reports the delete-all
 * analytics event. Nothing is removed until the user confirms.
 */
package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.stats2.EventReporter;

class ClearAllClickListener implements View.OnClickListener {
    ClearAllClickListener(DownloadActivity activity) { this.activity = activity; }
    public void onClick(View v) {activity.downloadView.confirmClearAll();
    	EventReporter.reportEvent(activity, "download_management_delete_all", null, null);
    }
    final DownloadActivity activity;
}
