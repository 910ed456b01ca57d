/*
 * Downloads the bitmap at the activity's captureUrl through SuggestLoadTask.downloadBitmap and
 * stores the result in the activity's videoCapture field when run.
 */
package com.dalvovio.browser.videoplayer;

import com.dalvovio.browser.suggestHomePage.SuggestLoadTask;

class CaptureLoader implements Runnable {
    final VideoPlayerActivity activity;

    CaptureLoader(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public void run() {
        this.activity.videoCapture = SuggestLoadTask.downloadBitmap(this.activity.captureUrl);
    }
}
