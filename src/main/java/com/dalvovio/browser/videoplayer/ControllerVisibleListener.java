package com.dalvovio.browser.videoplayer;

import android.view.animation.Animation;

/** Once the controller has slid in, schedules its hiding (message 0) when delay is set. */
class ControllerVisibleListener implements Animation.AnimationListener {
    final VideoPlayerActivity activity;
    private final boolean delay;

    ControllerVisibleListener(VideoPlayerActivity activity, boolean delay) {
        this.activity = activity;
        this.delay = delay;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (delay) {
            // The 3000 ms count starts when the slide-in ends, so the controller stays fully in
            // for three seconds.
            activity.uiHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
