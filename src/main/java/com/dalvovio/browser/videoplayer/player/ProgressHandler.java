package com.dalvovio.browser.videoplayer.player;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 0 by reporting the position and scheduling the next update one second later. The
 * loop stops once the player is not playing or playback has completed.
 */
class ProgressHandler extends Handler {
    final VideoPlayer player;

    ProgressHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: /* update */
                if (player.mediaPlayer.isPlaying()) {
                    if (!player.completed) {
                        player.listener.onPositionChanged(player.mediaPlayer.getCurrentPosition());
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    // A position past the stored duration ends playback even if MediaPlayer has
                    // not reported completion. A live stream has no duration (-1 or 0).
                    if (player.duration > 0 && player.mediaPlayer.getCurrentPosition() > player.duration) {
                        player.finishPlayback();
                    }
                }
                break;
        }
    }
}
