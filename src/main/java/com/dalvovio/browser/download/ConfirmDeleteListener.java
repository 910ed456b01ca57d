/*
 * Positive button of the two-button confirmation shown for unfinished downloads. It removes the
 * task at the saved position, deletes its file, closes the dialog and reloads the list.
 */
package com.dalvovio.browser.download;

import android.view.View;
import android.widget.Toast;

import com.dalvovio.browser.ConfirmDialog;
import com.dalvovio.browser.R;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.ui.DownloadItem;

class ConfirmDeleteListener implements View.OnClickListener {
	ConfirmDeleteListener(DownloadTaskView taskView, int pos, String name, ConfirmDialog dialog) {
		this.taskView = taskView;
		position = pos;
		fileName = name;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		DownloadItem item;
		try {
			item = (DownloadItem) taskView.adapter.getItem(position);
			// A name mismatch at the saved position, such as after the list shifted, is thrown so
			// the catch shows the error toast instead of deleting another row's file.
			if (item.getDownFileName().equals(fileName) == false)
				throw new Exception();
			taskView.adapter.removeItem(position);
			DownloadFiles.deleteFile(fileName);
		} catch (Exception e) {
			Toast.makeText(taskView.context, R.string.choice_error,
					Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();

		// Errors from the reload are swallowed once the dialog has closed.
		try {
			taskView.onItemRemoved(position);
		} catch (Exception e) {
		}
	}

	final DownloadTaskView taskView;
	private final int position;
	private final String fileName;
	private final ConfirmDialog dialog;
}
