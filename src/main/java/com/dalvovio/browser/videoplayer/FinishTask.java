/*
 * When run, reports the end of playback for the activity's fileName and pageUrl to StatsReporter,
 * then finishes the activity.
 */
package com.dalvovio.browser.videoplayer;

import com.dalvovio.browser.stats.StatsReporter;

class FinishTask implements Runnable {
    final VideoPlayerActivity activity;

    FinishTask(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public void run() {
        StatsReporter.getInstance().stopPlayback(this.activity.fileName, this.activity.pageUrl);
        this.activity.finish();
    }
}
