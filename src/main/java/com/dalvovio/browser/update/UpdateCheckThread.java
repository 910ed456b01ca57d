/*
 * Fetches update info off the UI thread and routes the result back through the checker's handler
 * by level. Level 1 posts an UpdatePromptTask that respects a skipped version, and level 2 posts a
 * ShowUpdateTask that always shows the dialog. Level 0 allows live TV to start and, when
 * showLatestToast is set, sends message 0. Null info or any other level does nothing.
 */
package com.dalvovio.browser.update;

import android.preference.PreferenceManager;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.LiveStreamManager;

/**
 * 版本升级检查线程
 *
 */
class UpdateCheckThread extends Thread {
	final UpdateChecker updateChecker;

	private final boolean showLatestToast;

	/**
	 * 构造函数
	 * @param updateChecker Apk更新类实例
	 * @param showLatestToast 是否显示最新版本Toast
	 */
	UpdateCheckThread(final UpdateChecker updateChecker, final boolean showLatestToast) {
		this.updateChecker = updateChecker;
		this.showLatestToast = showLatestToast;
	}

	@Override
	public void run() {
		updateChecker.info = updateChecker.fetchUpdateInfo();

		if (updateChecker.info != null) {
			if (1 == updateChecker.info.getLevel()) {
				// showLatestToast is passed on as ignoreSkipped, so a check that asks for the
				// latest-version toast also shows the dialog for a version the user skipped.
				updateChecker.handler.post(new UpdatePromptTask(this, showLatestToast));

				return;
			}

			if (2 == updateChecker.info.getLevel()) {
				updateChecker.handler.post(new ShowUpdateTask(this));

				return;
			}

			if (updateChecker.info.getLevel() == 0) {
				Browser.getBrowserApp().setCanStartLiveTV(true);
				// With "Start live TV at launch" on, live TV opens once the check allows it.
				updateChecker.handler.post(new Runnable() {
					@Override
					public void run() {
						if (Browser.getBrowserApp().canStartLiveTV() && PreferenceManager
								.getDefaultSharedPreferences(updateChecker.activity).getBoolean("start_livetv", false)) {
							LiveStreamManager.getInstance().open(updateChecker.activity);
						}
					}
				});
				if (showLatestToast) {
					updateChecker.handler.sendEmptyMessage(0);
				}
			}
		}
	}
}
