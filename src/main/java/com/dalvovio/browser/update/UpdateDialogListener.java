/*
 * Carries out the update dialog's three actions against the shared UpdateChecker. Confirm builds a
 * fresh ApkUpdater wired to the dialog's handler and the checker's info, then starts the download.
 * Abort sets that updater's flag and dismisses the dialog. Ignore dismisses it and stores the
 * version as not_mind_upgrade_version, which UpdatePromptTask compares before it shows a level 1
 * prompt.
 */
package com.dalvovio.browser.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 版本升级提示Dialog的事件监听器
 *
 */
class UpdateDialogListener implements DialogActionListener {
	final UpdateChecker updateChecker;

	/**
	 * 构造函数
	 * @param updateChecker Apk更新类实例
	 */
	UpdateDialogListener(final UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	@Override
	public void onAbort(final UpdateDialog dialog) {
		if (updateChecker.apkUpdater != null) {
			updateChecker.apkUpdater.setAborted(true);
		}

		dialog.dismiss();
	}

	@Override
	public void onConfirm(final UpdateDialog dialog) {
		dialog.showProgressView();
		updateChecker.apkUpdater = new ApkUpdater(updateChecker.activity, dialog.getHandler());
		updateChecker.apkUpdater.setInfo(updateChecker.info);

		updateChecker.apkUpdater.startDownload();
	}

	@Override
	public void onIgnore(final UpdateDialog dialog) {
		dialog.dismiss();

		SharedPreferences preferences = updateChecker.activity.getApplicationContext().getSharedPreferences("upgrade_version_management", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("not_mind_upgrade_version", updateChecker.info.getVersion()).commit();
	}
}
