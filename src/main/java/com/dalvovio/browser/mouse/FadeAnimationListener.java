/*
 * Finishes a click animation: it removes the temporary indicator from the container, leaves the
 * mouse hidden or visible as hideOnEnd says, and clears clicking so handleKeyEvent goes back to
 * moving and clicking. CursorController.start() attaches it to fadeAnimation.
 */
package com.dalvovio.browser.mouse;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
    final CursorController owner;

    FadeAnimationListener(CursorController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.clickIndicator != null) {
            owner.container.removeView(owner.clickIndicator);
        }
        // release the mouse
        if (owner.hideOnEnd) {
            owner.controllerView.setVisibility(View.INVISIBLE);
        } else {
            owner.controllerView.setVisibility(View.VISIBLE);
        }
        owner.clicking = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
