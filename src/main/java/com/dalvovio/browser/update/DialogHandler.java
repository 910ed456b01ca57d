/*
 * Applies the messages that DownloadThread sends to an UpdateDialog: what 0 sets the bar maximum
 * from arg2, what 1 sets the progress from arg1, 2 and 3 show the server and client failure
 * toasts, and 100 dismisses the dialog.
 */
package com.dalvovio.browser.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvovio.browser.R;

/**
 * 版本升级Dialog的下载进度消息处理Handler
 *
 */
class DialogHandler extends Handler {
	final UpdateDialog dialog;

	/**
	 * 构造函数
	 * @param dialog 升级通知Dialog
	 */
	DialogHandler(final UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			dialog.progressBar.setMax(msg.arg2);

			break;
		case 1:
			dialog.progressBar.setProgress(msg.arg1);

			break;
		case 2:
			Toast.makeText(dialog.getContext(), R.string.update_fail_server, Toast.LENGTH_SHORT).show();

			break;
		case 3:

			Toast.makeText(dialog.getContext(), R.string.update_fail_client, Toast.LENGTH_SHORT).show();

			break;
		case 100:
			dialog.dismiss();
		default:
			break;
		}
	}
}
