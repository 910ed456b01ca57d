package com.dalvovio.browser.videoplayer;

import android.view.View;
import android.view.animation.Animation;

/** Removes the controller, the top info bar and the clock once they have slid out. */
class ControllerHideListener implements Animation.AnimationListener {
    final VideoPlayerActivity activity;

    ControllerHideListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Checked at the end, not the start: if the controller was shown again during the
        // slide-out, all three views stay.
        if (!activity.showController) {
            activity.mController.setVisibility(View.GONE);
            activity.mTopInfo.setVisibility(View.GONE);
            activity.mSystemClock.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
