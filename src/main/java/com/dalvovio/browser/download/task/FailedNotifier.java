/*
 * Shows a short toast with the failed-download image; DownloadThread posts it to its handler when
 * a sized download fails, and any exception while building or showing the toast is printed and
 * dropped.
 */
package com.dalvovio.browser.download.task;

import android.widget.Toast;

import com.dalvovio.browser.R;
import com.dalvovio.browser.download.DownloadToast;
import com.dalvovio.browser.download.service.DownloadService;

class FailedNotifier implements Runnable {
    final DownloadThread owner;

    FailedNotifier(DownloadThread downloader) {
        owner = downloader;
    }

    public void run() {
        try {
            DownloadToast toast = new DownloadToast(DownloadService.getInstance());
            toast.setImageResource(R.drawable.ic_browser_faileddownload);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
