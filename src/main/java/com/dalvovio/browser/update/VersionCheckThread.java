package com.dalvovio.browser.update;

import android.os.Handler;

/**
 * 版本升级检查线程
 *
 */
class VersionCheckThread extends Thread {
	final UpdateChecker updateChecker;

	private final Handler handler;

	/**
	 *
	 * @param updateChecker Apk更新类实例
	 * @param handler Handler对象
	 */
	VersionCheckThread(final UpdateChecker updateChecker, final Handler handler) {
		this.updateChecker = updateChecker;
		this.handler = handler;
	}

	@Override
	public void run() {
		updateChecker.info = updateChecker.fetchUpdateInfo();

		if (updateChecker.info != null) {
			if (updateChecker.info == null) {
				return;
			}

			// Levels 1 and 2 (an update, forced or not) send message 1, level 0 sends message 0.
			// Null info sends nothing.
			if (updateChecker.info.getLevel() == 1 || updateChecker.info.getLevel() == 2) {
				handler.sendEmptyMessage(1);

				return;
			}
			handler.sendEmptyMessage(0);

		}
	}
}
