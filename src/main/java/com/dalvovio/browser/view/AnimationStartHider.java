/*
 * Animation listener that acts only when an animation starts, reaching into the shadowView field
 * of the AnimImageView it was given; end and repeat events do nothing.
 */
package com.dalvovio.browser.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view's shadowView as soon as its animation begins.
 */
class AnimationStartHider implements Animation.AnimationListener {
    final AnimImageView imageView;

    AnimationStartHider(AnimImageView aniview) {
        this.imageView = aniview;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // INVISIBLE rather than GONE, so the shadow keeps its space in the layout and nothing
        // around it moves.
        imageView.shadowView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
