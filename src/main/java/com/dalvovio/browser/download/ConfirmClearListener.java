package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.ConfirmDialog;

/**
 * Clears every task and file, then closes the dialog.
 */
class ConfirmClearListener implements View.OnClickListener {
    ConfirmClearListener(DownloadTaskView a, ConfirmDialog d) {
        taskView = a; dialog = d;
    }
    public void onClick(View v) {
        taskView.clearAllTasks();
        dialog.dismiss();
    }

    final DownloadTaskView taskView;
    private final ConfirmDialog dialog;
}
