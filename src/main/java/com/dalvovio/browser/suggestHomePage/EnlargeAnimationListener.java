/*
 * Shows a FunctionItem's shadow when its enlarge animation starts; ShrinkAnimationListener hides
 * it again, so the shadow follows the focused tile.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;
import android.view.animation.Animation;

class EnlargeAnimationListener implements Animation.AnimationListener {
	private final FunctionItem item;
	final FunctionView functionView;

	EnlargeAnimationListener(FunctionView functionView, FunctionItem item) {
		this.functionView = functionView;
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Set at the start, so the shadow is visible while the tile grows.
		item.setShadowVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
