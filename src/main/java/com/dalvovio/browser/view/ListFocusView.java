/*
 * A non-focusable highlight frame that jumps to cover an anchor view. setAnchorView sizes and
 * places the frame from the anchor's window location plus configurable offsets. If the anchor
 * contains a descendant tagged "ListFocusView", that descendant's bounds are measured instead, but
 * the anchor itself is what gets stored. The frame's layout params must be MarginLayoutParams.
 */
package com.dalvovio.browser.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ListFocusView extends View implements Animator.AnimatorListener {
	private String tag = "ListFocusView";

	private View anchorView;
	private int offsetX = 0;
	private int offsetY = 0;
	private int offsetWidth = 0;
	private int offsetHeight = 0;
	/**
	 * Set only by the animator callbacks below: true from start until end or cancel.
	 */
	private boolean animating = false;
	private ObjectAnimator animator;

	public View getAnchorView() {
		return anchorView;
	}

	public ListFocusView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setFocusable(false);
	}

	public void setOffsetX(int offset) {
		offsetX = offset;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setOffsetWidth(int offsetWidth) {
		this.offsetWidth = offsetWidth;
	}

	public void setOffsetHeight(int offsetHeight) {
		this.offsetHeight = offsetHeight;
	}

	public synchronized void setAnchorView(View newAnchor) {
		if (newAnchor == null)
			return;
		if (animator != null) {
			animator.end();
		}
		// Hidden while it is repositioned and shown again at the end, so it never appears at a
		// half-updated position.
		setVisibility(View.GONE);
		anchorView = newAnchor;
		if(newAnchor.findViewWithTag(tag) != null) {
			newAnchor  = newAnchor.findViewWithTag(tag);
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		final int width = newAnchor.getWidth();
		final int height = newAnchor.getHeight();
		int[] location = new int[2];
		Log.d(tag, " height = " + height + " width = " + width);
		newAnchor.getLocationInWindow(location);
		// Offsets enlarge the frame and shift it up and to the left. Example: an anchor at
		// (100,200), size 80x40, with offsets X=Y=5 and width=height=10, gives a 90x50 frame at
		// (95,195), which is a 5px border on every side.
		params.width = width + offsetWidth;
		params.height = height + offsetHeight;
		params.leftMargin = location[0] - offsetX;
		params.topMargin = location[1] - offsetY;
		// Zeroing the translations after setX/setY cancels their effect, so the final position
		// comes from the margins once setLayoutParams triggers layout. Window coordinates match
		// only if the parent starts at the window origin.
		setX(params.leftMargin);
		setY(params.topMargin);
		setTranslationX(0);
		setTranslationY(0);
		setLayoutParams(params);
		Log.d(tag, "setAnchorView 33333333333 layoutParams.width= " + params.width + " layoutParams.height = "
				+ params.height + " layoutParams.leftMargin = " + params.leftMargin +
				" layoutParams.topMargin = " + params.topMargin);
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		animating = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		animating = true;
	}
}
