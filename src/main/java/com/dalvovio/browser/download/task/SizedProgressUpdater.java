/*
 * Each second on the download thread's scheduler, sends a what=1 message with the file total, a
 * percentage and the bytes since the last tick.
 */
package com.dalvovio.browser.download.task;

import android.annotation.SuppressLint;
import android.os.Message;

/**
 * 文件大小是已知
 */
class SizedProgressUpdater implements Runnable {
    final DownloadThread owner;

    SizedProgressUpdater(DownloadThread downloader) {
        owner = downloader;
    }

    @SuppressLint("UseValueOf")
    public void run() {
        if (owner.paused || owner.cancelled) {
            return;
        }
        Message msg = owner.handler.obtainMessage();
        msg.arg1 = owner.bytesDownloaded + owner.startOffset;
        owner.task.downloadedSize = owner.bytesDownloaded + owner.startOffset;
        // Float division keeps the percent from truncating: 2500 of 10000 bytes gives 25.
        msg.arg2 = (int) ((float) (owner.bytesDownloaded + owner.startOffset) / owner.info.totalSize * 100);
        msg.what = 1;
        msg.obj = new Integer(owner.takePendingProgress());
        owner.handler.sendMessage(msg);
    }
}
