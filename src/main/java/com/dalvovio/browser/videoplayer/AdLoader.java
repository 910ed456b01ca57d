package com.dalvovio.browser.videoplayer;

import com.dalvovio.browser.suggestHomePage.SuggestLoadTask;

class AdLoader implements Runnable {
    final VideoPlayerActivity activity;

    AdLoader(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public void run() {
        this.activity.thumbanil = SuggestLoadTask.downloadBitmap(this.activity.captureUrl);
    }
}
