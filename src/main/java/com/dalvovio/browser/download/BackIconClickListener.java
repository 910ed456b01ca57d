/*
 * Closes the download activity when the back icon this listener is attached to is clicked.
 */
package com.dalvovio.browser.download;

import android.view.View;

class BackIconClickListener implements View.OnClickListener {
    BackIconClickListener(DownloadActivity activity) { this.activity = activity; }
    public void onClick(View v) {activity.finish();}
    final DownloadActivity activity;
}
