package com.dalvovio.browser.download;

import android.view.View;

/**
 * The back icon closes the download screen.
 */
class BackIconClickListener implements View.OnClickListener {
    BackIconClickListener(DownloadActivity a) { activity = a; }
    public void onClick(View v) {activity.finish();}
    final DownloadActivity activity;
}
