/*
 * Runs whenever the update dialog closes: it clears the checker's busy flag and, for a level 2
 * update, finishes the activity, so a dismissed forced update also closes that activity. Any
 * exception from the cast or from finish is swallowed.
 */
package com.dalvovio.browser.update;

import android.content.DialogInterface;

import com.dalvovio.browser.BrowserActivity;

/**
 * 版本升级提示Dialog的Dismiss事件监听器
 *
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {
	final UpdateChecker updateChecker;

	/**
	 * 构造函数
	 * @param updateChecker Apk更新类实例
	 */
	UpdateDismissListener(final UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		updateChecker.busy = false;

		if (updateChecker.info.getLevel() == 2) {
			try {
				((BrowserActivity) updateChecker.activity).finish();
			} catch (Exception ex) {
			}
		}
	}
}
