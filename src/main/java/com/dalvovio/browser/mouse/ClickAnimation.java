package com.dalvovio.browser.mouse;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The click effect at the cursor: the indicator grows a little and fades out.
 */
class ClickAnimation {

    private ClickAnimation() {
    }

    static Animation create() {
        // true makes both animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // The pivot at 0.5 of its own size scales about the centre, up to one and a half times.
        set.addAnimation(new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // The set's duration of 300 ms applies to both the scale and the fade.
        set.setDuration(300);
        return set;
    }
}
