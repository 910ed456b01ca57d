/*
 * Second choice of the three-button dialog for finished downloads. It removes the row and its task
 * but, unlike the file-deleting choice, leaves the downloaded file on storage.
 */
package com.dalvovio.browser.download;

import android.view.View;
import android.widget.Toast;

import com.dalvovio.browser.R;
import com.dalvovio.browser.download.ui.DownloadItem;
import com.dalvovio.browser.view.ThreeButtonDialog;

class DeleteTaskOnlyListener implements View.OnClickListener {
	DeleteTaskOnlyListener(DownloadTaskView taskView, int pos, String name, ThreeButtonDialog dialog) {
		this.taskView = taskView;
		position = pos;
		fileName = name;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		DownloadItem item;
		try {
			item = (DownloadItem) taskView.adapter.getItem(position);
			// Proceeds only if the saved position still holds the same file name; otherwise the
			// error toast is shown and nothing is removed.
			if (item.getDownFileName().equals(fileName) == false)
				throw new Exception();
			taskView.adapter.removeItem(position);
		} catch (Exception e) {
			Toast.makeText(taskView.context, R.string.choice_error,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		dialog.dismiss();

		// Runs after the dialog closes even when removal failed, so the list is reloaded either
		// way.
		try {
			taskView.onItemRemoved(position);
		} catch (Exception e) {
		}
	}

	final DownloadTaskView taskView;
	private final int position;
	private final String fileName;
	private final ThreeButtonDialog dialog;
}
