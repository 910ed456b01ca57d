/*
 * Listener for an item's shrink animation. When the animation ends, it hides the item marked for
 * removal and clears that item's flag in the shared visibility array.
 */
package com.dalvovio.browser.suggestHomePage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisitedMostFocusOutListener extends AnimatorListenerAdapter{
	private final VisitedMostItemView itemView;

	VisitedMostFocusOutListener(VisitedMostItemView itemView) {
		super();
		this.itemView = itemView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// focusedView is set only by the key listener just before removeItem, so an ordinary loss
		// of focus leaves it null and nothing is hidden.
		if (itemView.focusedView != null) {
			itemView.focusedView.setVisibility(View.GONE);
			itemView.visibleViews[itemView.container.indexOfChild(itemView.focusedView)] = false;
			itemView.focusedView = null;
		}
	}
}
