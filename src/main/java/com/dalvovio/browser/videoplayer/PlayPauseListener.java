/*
 * Toggles playback on click and keeps the pausedByUser flag, the status icon and uiHandler's
 * auto-hide message 0 in step with it.
 */
package com.dalvovio.browser.videoplayer;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    PlayPauseListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public void onClick(View view) {
        // Clicks do nothing while seekBarLocked is set or while the player is not both prepared
        // and playable.
        if (!this.activity.seekBarLocked && this.activity.player.isPrepared() && this.activity.player.isPlayable()) {
            if (this.activity.player.isPlaying()) {
                this.activity.player.pause();
                this.activity.pausedByUser = true;
                this.activity.showPauseIcon();
                // Cancels any pending hide so the controller stays up while paused; resuming
                // schedules it again 3 seconds later.
                this.activity.uiHandler.removeMessages(0);
                this.activity.showController(false);
                return;
            }
            this.activity.player.start();
            this.activity.pausedByUser = false;
            this.activity.hideStatusIcon();
            this.activity.uiHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
