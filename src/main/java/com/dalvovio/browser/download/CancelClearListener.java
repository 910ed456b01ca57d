package com.dalvovio.browser.download;

import android.view.View;

import com.dalvovio.browser.ConfirmDialog;

/**
 * Closes the clear-all dialog without changing anything.
 */
class CancelClearListener implements View.OnClickListener {
    CancelClearListener(DownloadTaskView a, ConfirmDialog d) {
        taskView = a; dialog = d;
    }
    public void onClick(View v) { dialog.dismiss(); }

    final DownloadTaskView taskView;
    private final ConfirmDialog dialog;
}
