package com.dalvovio.browser.videoplayer;

import android.view.animation.Animation;

/** Once the clock has faded in, hides it again after a few seconds (message 2). */
class ClockAnimationListener implements Animation.AnimationListener {
    final VideoPlayerActivity activity;

    ClockAnimationListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Message 2 hides the clock 5000 ms (five seconds) after the fade-in ends, not after it
        // starts.
        activity.uiHandler.sendEmptyMessageDelayed(2, 5000);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
