package com.dalvovio.browser.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view's shadowView once its zoom-in animation has ended; the counterpart of
 * AnimationStartHider.
 */
class ZoomInListener implements Animation.AnimationListener {
    final AnimImageView imageView;

    ZoomInListener(AnimImageView aniview) {
        this.imageView = aniview;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shown when the zoom-in ends, not when it starts, so the shadow appears only at the grown
        // size.
        imageView.shadowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
