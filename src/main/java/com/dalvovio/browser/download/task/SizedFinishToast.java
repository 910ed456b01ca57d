/*
 * Shows a short toast of the file name followed by the finish text, posted by DownloadThread after
 * a sized download completes.
 */
package com.dalvovio.browser.download.task;

import android.widget.Toast;

import com.dalvovio.browser.R;
import com.dalvovio.browser.download.service.DownloadService;

class SizedFinishToast implements Runnable {
    final DownloadThread owner;

    SizedFinishToast(DownloadThread downloader) {
        this.owner = downloader;
    }

    public void run() {
        Toast.makeText(DownloadService.getInstance(), owner.info.fileName + DownloadService.getInstance().getString(R.string.download_finish), Toast.LENGTH_SHORT).show();
    }
}
