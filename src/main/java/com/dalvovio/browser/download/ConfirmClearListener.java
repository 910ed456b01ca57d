/*
 * Runs the confirmed clear-all: the task view removes every row and deletes each downloaded file,
 * and then the dialog is dismissed.
 */
package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.ConfirmDialog;

class ConfirmClearListener implements View.OnClickListener {
    ConfirmClearListener(DownloadTaskView taskView, ConfirmDialog dialog) {
        this.taskView = taskView; this.dialog = dialog;
    }
    public void onClick(View v) {
        taskView.clearAllTasks();
        dialog.dismiss();
    }

    final DownloadTaskView taskView;
    private final ConfirmDialog dialog;
}
