/*
 * Delete button on a row. It asks the task view to show the delete confirmation for this row's
 * position and file name, then reports the delete-one event.
 */
package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.download.ui.DownloadItem;
import com.dalvovio.browser.stats2.EventReporter;

class DeleteOneListener implements View.OnClickListener {
    DeleteOneListener(DownloadAdapter adapter, int pos, DownloadItem item) {
        this.adapter = adapter; position = pos; this.item = item;
    }

    public void onClick(View v) { 
    	adapter.taskView.confirmDelete(position, item.getDownFileName());
    	EventReporter.reportEvent(adapter.taskView.getContext(), "download_management_delete_one", null, null);
    }

    final DownloadAdapter adapter;
    private final int position;
    private final DownloadItem item;
}
