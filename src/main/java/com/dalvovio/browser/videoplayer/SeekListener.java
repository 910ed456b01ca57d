/*
 * Maps the seek bar's 0 to 1000 progress onto the current player's duration, labelling the thumb
 * while dragging and seeking on release.
 */
package com.dalvovio.browser.videoplayer;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerActivity activity;

    SeekListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The label adds prevTotalTime to the position, while seekTo at release does not: with
            // duration 200000 and progress 250 the target is 50000.
            this.activity.seekBar.setThumb(this.activity.createThumb(this.activity.formatTime((int) (this.activity.player.getDuration() * (progress / 1000.0)) + this.activity.prevTotalTime)));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.player.startSeeking();
        this.activity.uiHandler.removeMessages(0);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.player != null) {
            this.activity.player.seekTo((int) (this.activity.player.getDuration() * (seekBar.getProgress() / 1000.0)));
        }
        // Restores the auto-hide that onStartTrackingTouch cancelled, after 1 second.
        this.activity.uiHandler.sendEmptyMessageDelayed(0, 1000);
        this.activity.pausedByUser = false;
        this.activity.hideStatusIcon();
        this.activity.showLoading();
    }
}
