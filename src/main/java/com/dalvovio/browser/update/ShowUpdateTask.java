/*
 * Runnable that UpdateCheckThread posts for a level 2 update; it shows the update dialog with no
 * skipped-version check.
 */
package com.dalvovio.browser.update;

/**
 * Apk可更新通知
 *
 */
class ShowUpdateTask implements Runnable {
	final UpdateCheckThread parent;

	/**
	 * 构造函数
	 * @param parent 真正的任务线程对象
	 */
	ShowUpdateTask(final UpdateCheckThread parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.updateChecker.showUpdateDialog();
	}
}
