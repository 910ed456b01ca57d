/*
 * Handles the negative button of the clear-all confirmation. It only dismisses the dialog, so
 * every task and file stays in place.
 */
package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.ConfirmDialog;

class CancelClearListener implements View.OnClickListener {
    CancelClearListener(DownloadTaskView taskView, ConfirmDialog dialog) {
        this.taskView = taskView; this.dialog = dialog;
    }
    public void onClick(View v) { dialog.dismiss(); }

    final DownloadTaskView taskView;
    private final ConfirmDialog dialog;
}
