/*
 * Runnable posted for a level 1 update that shows the update dialog unless the user skipped this
 * exact version, which onIgnore stores under not_mind_upgrade_version; ignoreSkipped bypasses that
 * check.
 */
package com.dalvovio.browser.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Apk可更新通知
 *
 */
class UpdatePromptTask implements Runnable {
	final UpdateCheckThread parent;

	private final boolean ignoreSkipped;

	/**
	 * 构造函数
	 * @param parent 真正的任务线程对象
	 * @param ignoreSkipped 是否忽略跳过信息
	 */
	UpdatePromptTask(final UpdateCheckThread parent, final boolean ignoreSkipped) {
		this.parent = parent;
		this.ignoreSkipped = ignoreSkipped;
	}

	@Override
	public void run() {
		SharedPreferences preferences = parent.updateChecker.activity.getApplicationContext().getSharedPreferences("upgrade_version_management", Context.MODE_PRIVATE);

		// equals is called on the remote version, so it must not be null unless ignoreSkipped
		// short-circuits the test.
		if (ignoreSkipped || !parent.updateChecker.info.getVersion().equals(preferences.getString("not_mind_upgrade_version", ""))) {
			parent.updateChecker.showUpdateDialog();
		}
	}
}
