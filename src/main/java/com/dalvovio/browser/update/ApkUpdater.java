/*
 * Holds the state of one APK update: the info that supplies the URL and version, the handler that
 * receives progress messages, the downloaded file and an abort flag. startDownload hands this
 * object to a DownloadThread, which reads and writes these package-visible fields and calls
 * installApk at the end. installApk launches the package installer only when the file exists and
 * its package name and signatures match the running app, and it deletes a file that fails that
 * check.
 */
package com.dalvovio.browser.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;

/**
 * Apk更新任务发起类
 *
 */
public class ApkUpdater {
	Handler handler;

	UpdateMessage info;

	File apkFile;

	/**
	 * Set from the dialog's abort action and polled by the download thread after each read;
	 * volatile makes the write visible across the two threads.
	 */
	volatile boolean aborted;

	private Context context;

	/**
	 * 构造函数
	 * @param context
	 *        	上下文
	 * @param handler
	 *        	用于接收下载进度更新的Handler
	 */
	public ApkUpdater(final Context context, final Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 开始下载Apk
	 */
	public void startDownload() {
		// setInfo must have been called first, because the thread reads the URL from info straight
		// away.
		DownloadThread thread = new DownloadThread(this);
		thread.start();
	}

	/**
	 * 安装下载得到的Apk
	 */
	final void installApk() {

		// Does nothing when no download has set apkFile or the file has since been removed.
		if ((null == apkFile) || !apkFile.exists()) {
			return;
		}
		if (!hasMatchingSignature(apkFile)) {
			apkFile.delete();
			return;
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");

		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * 检查Apk的包名与签名是否与当前应用一致
	 */
	private boolean hasMatchingSignature(final File apk) {
		final PackageManager pm = context.getPackageManager();
		final PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, belongs to another package or carries no
		// signatures, before any comparison is tried.
		if ((archive == null) || !context.getPackageName().equals(archive.packageName)
				|| (archive.signatures == null) || (archive.signatures.length == 0)) {
			return false;
		}
		try {
			final PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so both signature arrays must
			// match in length and order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 关闭Apk更新
	 *
	 * @param aborted
	 */
	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	/**
	 * 设置升级信息
	 *
	 * @param info
	 *        	the info to set
	 */
	public void setInfo(UpdateMessage info) {
		this.info = info;
	}
}
