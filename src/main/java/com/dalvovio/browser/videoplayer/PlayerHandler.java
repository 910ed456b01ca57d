/*
 * Runs the player screen's timed UI work on message codes sent by the listeners and by itself.
 * Codes 1 and 5 reschedule themselves, giving a 30-second clock tick and a 500 ms network-speed
 * sample, and code 9 repeats each second while an ad countdown runs. Code 0 hides the controller
 * after the delays set by PlayPauseListener and SeekListener, and code 6, posted when the surface
 * is created, plays the current part.
 */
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
                // A user pause or an already hidden controller leaves the controller as it is.
                if (!this.activity.pausedByUser && this.activity.showController) {
                    this.activity.hideController();
                    return;
                }
                return;
            case 1:
                String currentClockTime = this.activity.currentClockTime();
                this.activity.mSystemClock.setText(currentClockTime);
                // The clock view is shown only when the time text ends in 00 or 30.
                if (currentClockTime.endsWith("00") || currentClockTime.endsWith("30")) {
                    this.activity.showClock();
                }
                sendEmptyMessageDelayed(1, 30000);
                return;
            case 2:
                this.activity.hideClock();
                return;
            case 3:
                this.activity.closePlayer();
                return;
            case 4:
                this.activity.mCenterLoading.setVisibility(View.VISIBLE);
                return;
            case 5:
                long networkBytes = this.activity.getNetworkBytes(true) + this.activity.getNetworkBytes(false);
                // The first sample only sets the baseline; later samples scale the 500 ms byte
                // delta by 2 to a per-second rate, so 1,000,000 then 1,050,000 bytes gives
                // 100,000.
                if (this.activity.lastNetworkBytes != 0) {
                    this.activity.mNetSpeed.setText(VideoPlayerActivity.formatSpeed((networkBytes - this.activity.lastNetworkBytes) * 2));
                }
                this.activity.lastNetworkBytes = networkBytes;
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
                    int remaining = this.activity.adDuration - (this.activity.player != null ? this.activity.player.getCurrentPosition() : 0);
                    if (remaining > 1000) {
                        sendEmptyMessageDelayed(9, 1000);
                        // Remaining time is shown in whole seconds: adDuration 15000 at position
                        // 4200 leaves 10800, displayed as 10.
                        this.activity.adCountdown.setText(String.format(this.activity.getResources().getString(R.string.ad_count_down), remaining / 1000));
                        return;
                    }
                    // Once one second or less remains, adDuration is cleared and the countdown
                    // hidden without rescheduling.
                    this.activity.adDuration = 0;
                    this.activity.hideAdCountdown();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
