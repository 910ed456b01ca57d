/*
 * Reacts to message 0 by showing the toast that the installed version is current, resetting the
 * abort listener to not aborted when one is registered, and clearing the checker's busy flag.
 * Every other message is ignored.
 */
package com.dalvovio.browser.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvovio.browser.R;

/**
 * 版本是最新状态时的提示Handler
 *
 */
class UpToDateHandler extends Handler {
	final UpdateChecker updateChecker;

	/**
	 * 构造函数
	 * @param updateChecker Apk更新类实例
	 */
	UpToDateHandler(final UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(updateChecker.activity, updateChecker.activity.getResources().getString(R.string.is_new), Toast.LENGTH_SHORT).show();

			if (updateChecker.abortListener != null) {
				updateChecker.abortListener.setAborted(false);
			}

			updateChecker.busy = false;
			break;
		default:
			break;
		}
	}
}
