/*
 * Listener for an item's enlarge animation. When the animation starts, it resets the trash icon to
 * its default drawable and shows the shadow and trash views, so the overlays appear while the item
 * grows.
 */
package com.dalvovio.browser.suggestHomePage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalvovio.browser.R;

class VisitedMostFocusInListener extends AnimatorListenerAdapter{
	private final VisitedMostItemView itemView;

	VisitedMostFocusInListener(VisitedMostItemView itemView) {
		super();
		this.itemView = itemView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		itemView.trashView.setBackgroundDrawable(itemView.context.getResources().getDrawable(R.drawable.icon_delete_default));
		itemView.shadowView.setVisibility(View.VISIBLE);
		itemView.trashView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
