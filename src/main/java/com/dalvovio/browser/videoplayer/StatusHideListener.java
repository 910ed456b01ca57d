package com.dalvovio.browser.videoplayer;

import android.view.View;
import android.view.animation.Animation;

/** Removes the status icon once it has faded out, unless a new status was shown meanwhile. */
class StatusHideListener implements Animation.AnimationListener {
    final VideoPlayerActivity activity;

    StatusHideListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // If showStatusIcon was set again during the fade, a newer status is up and the icon
        // stays.
        if (!activity.showStatusIcon) {
            activity.mStatusIcon.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
