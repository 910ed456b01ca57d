package com.dalvovio.browser.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvovio.browser.R;

class PlayerHandler extends Handler {
    final VideoPlayerActivity activity;

    PlayerHandler(VideoPlayerActivity videoPlayerActivity) {
        super();
        this.activity = videoPlayerActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (!this.activity.pausedByUser && this.activity.showController) {
                    this.activity.hideController();
                    return;
                }
                return;
            case 1:
                String currentClockTime = this.activity.currentClockTime();
                this.activity.mSystemClock.setText(currentClockTime);
                if (currentClockTime.endsWith("00") || currentClockTime.endsWith("30")) {
                    this.activity.showClock();
                }
                sendEmptyMessageDelayed(1, 30000);
                return;
            case 2:
                this.activity.hideClock();
                return;
            case 3:
                this.activity.restartPlayer();
                return;
            case 4:
                this.activity.mCenterLoading.setVisibility(View.VISIBLE);
                return;
            case 5:
                long networkBytes = this.activity.getNetworkBytes(true) + this.activity.getNetworkBytes(false);
                if (this.activity.unusedLong != 0) {
                    this.activity.mPercentage.setText(VideoPlayerActivity.formatSpeed((networkBytes - this.activity.unusedLong) * 2));
                }
                this.activity.unusedLong = networkBytes;
                sendEmptyMessageDelayed(5, 500);
                return;
            case 6:
                this.activity.playPart(this.activity.partIndex);
                return;
            case 7:
                if (this.activity.mFormatList.isShown()) {
                    this.activity.mFormatList.setVisibility(View.GONE);
                    return;
                }
                return;
            case 8:
                this.activity.showToast(R.string.play_error);
                return;
            case 9:
                if (!this.activity.isExiting && this.activity.seekBarLocked) {
                    int d = this.activity.totalDuration - (this.activity.player != null ? this.activity.player.getCurrentPosition() : 0);
                    if (d > 1000) {
                        sendEmptyMessageDelayed(9, 1000);
                        this.activity.adCountdown.setText(String.format(this.activity.getResources().getString(R.string.ad_count_down), d / 1000));
                        return;
                    }
                    this.activity.totalDuration = 0;
                    this.activity.hideAdCountdown();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
