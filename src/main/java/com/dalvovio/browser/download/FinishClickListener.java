/*
 * Closes the download activity when its title text is clicked, just as the back icon does.
 */
package com.dalvovio.browser.download;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    FinishClickListener(DownloadActivity activity) { this.activity = activity; }
    public void onClick(View v) {activity.finish();}
    final DownloadActivity activity;
}
