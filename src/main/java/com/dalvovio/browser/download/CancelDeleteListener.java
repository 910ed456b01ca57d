/*
 * Handles the negative button of the single-task delete confirmation. It only dismisses the
 * dialog, so the task and its file stay.
 */
package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.ConfirmDialog;

class CancelDeleteListener implements View.OnClickListener {
    CancelDeleteListener(DownloadTaskView taskView, ConfirmDialog dialog) {
        this.taskView = taskView; this.dialog = dialog;
    }
    public void onClick(View v) { dialog.dismiss(); }

    final DownloadTaskView taskView;
    private final ConfirmDialog dialog;
}
