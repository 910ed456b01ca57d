package com.dalvovio.browser.update;

/**
 *
 * 版本升级Dialog的按钮事件监听器
 *
 */
public interface DialogActionListener {

	/**
	 * 确认更新
	 *
	 * @param dialog 版本升级Dialog
	 */
	void onConfirm(UpdateDialog dialog);

	/**
	 * 忽略更新
	 *
	 * @param dialog 版本升级Dialog
	 */
	void onIgnore(UpdateDialog dialog);

	/**
	 * 废除当前更新
	 *
	 * @param dialog 版本升级Dialog
	 */
	void onAbort(UpdateDialog dialog);
}
