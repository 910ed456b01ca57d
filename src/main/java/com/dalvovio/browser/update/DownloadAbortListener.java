package com.dalvovio.browser.update;

/**
 *
 * Apk更新任务中断监听器
 *
 */
public interface DownloadAbortListener {
	/**
	 * 设置是否中断
	 *
	 * @param aborted
	 *        	是否中断
	 */
	void setAborted(boolean aborted);
}
