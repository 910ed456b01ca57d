/*
 * Click handler on a row. A finished download (status 3) is opened; any other is passed to the
 * task view to start, pause or restart. The matching analytics event is then reported.
 */
package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.download.ui.DownloadItem;
import com.dalvovio.browser.stats2.EventReporter;

class OpenOrToggleListener implements View.OnClickListener {
    OpenOrToggleListener(DownloadAdapter adapter, DownloadItem item, int pos) {
        this.adapter = adapter; this.item = item; this.position = pos;
    }
    public void onClick(View v) {
        if(item.getDownloadStatus() == 3){
            // Opens through the task view's current adapter, which after a reload may be a newer
            // instance than the one stored here.
            adapter.taskView.adapter.openFile(position);
            EventReporter.reportEvent(adapter.taskView.getContext(), "download_management_open_file", null, null);
        } else {
            adapter.taskView.togglePauseOrStart(item, position);
            EventReporter.reportEvent(adapter.taskView.getContext(), "download_management_pause_or_start", null, null);
        }
    }

    final DownloadAdapter adapter;
    private final DownloadItem item;
    private final int position;
}
