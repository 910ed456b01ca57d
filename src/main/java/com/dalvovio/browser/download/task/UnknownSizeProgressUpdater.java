/*
 * Each second on the download thread's scheduler, sends a what=1 message with the bytes read so
 * far and the bytes since the last tick.
 */
package com.dalvovio.browser.download.task;

import android.annotation.SuppressLint;
import android.os.Message;

/**
 * 文件大小未知
 */
class UnknownSizeProgressUpdater implements Runnable {
    final DownloadThread owner;

    UnknownSizeProgressUpdater(DownloadThread downloader) {
        this.owner = downloader;
    }

    @SuppressLint("UseValueOf")
    public void run() {
        if (owner.paused || owner.cancelled) {
            return;
        }
        Message msg = owner.handler.obtainMessage();
        msg.arg1 = owner.bytesDownloaded;
        // -1 marks that no percentage exists without a known total.
        msg.arg2 = -1;
        msg.what = 1;
        msg.obj = new Integer(owner.takePendingProgress());
        owner.handler.sendMessage(msg);
    }
}
