/*
 * Hides a FunctionItem's shadow when its shrink animation starts, undoing what
 * EnlargeAnimationListener showed on focus.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;
import android.view.animation.Animation;

class ShrinkAnimationListener implements Animation.AnimationListener {
	private final FunctionItem item;
	final FunctionView functionView;

	ShrinkAnimationListener(FunctionView functionView, FunctionItem item) {
		this.functionView = functionView;
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// INVISIBLE keeps the shadow's layout space, so the tile's layout does not shift.
		item.setShadowVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
