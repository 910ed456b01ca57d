package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.ConfirmDialog;

/**
 * Closes the delete dialog and leaves the task unchanged.
 */
class CancelDeleteListener implements View.OnClickListener {
    CancelDeleteListener(DownloadTaskView a, ConfirmDialog d) {
        taskView = a; dialog = d;
    }
    public void onClick(View v) { dialog.dismiss(); }

    final DownloadTaskView taskView;
    private final ConfirmDialog dialog;
}
