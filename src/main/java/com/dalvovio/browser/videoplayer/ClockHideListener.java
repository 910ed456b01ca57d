package com.dalvovio.browser.videoplayer;

import android.view.View;
import android.view.animation.Animation;

/** Removes the clock once it has faded out, unless the controller shows it. */
class ClockHideListener implements Animation.AnimationListener {
    final VideoPlayerActivity activity;

    ClockHideListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // If the controller was shown while the clock faded out, the clock stays visible with it.
        if (!activity.showController) {
            activity.mSystemClock.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
