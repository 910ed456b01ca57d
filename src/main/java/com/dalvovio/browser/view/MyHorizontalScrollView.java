/*
 * A HorizontalScrollView that changes how far it scrolls to bring a focused child on screen. On
 * top of the standard delta it adds 50 pixels, or a full view width when the selected column is
 * next to either end. The selection and column count come from the setters; AnimImageView sets the
 * selection on focus.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView{
	private int scrollStep = 50;
	private int selectedIndex = 0;
	private int columnCount = 0;
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		if (getChildCount() == 0)
			return 0;
		int width = getWidth();
		int screenLeft = getScrollX();
		int screenRight = screenLeft + width;
		int fadingEdge = getHorizontalFadingEdgeLength();
		// Fading edges shrink the usable window, except at the very start or end of the content.
		if (rect.left > 0) {
			screenLeft += fadingEdge;
		}
		if (rect.right < getChildAt(0).getWidth()) {
			screenRight -= fadingEdge;
		}
		if (rect.right > screenRight && rect.left > screenLeft) {
			int scrollXDelta = 0;
			if (rect.width() > width) {
				scrollXDelta += (rect.left - screenLeft);
			} else {
				scrollXDelta += (rect.right - screenRight);
			}
			// Example: width 800, columnCount 6 and selection 4 add 800 instead of 50 when
			// scrolling right.
			if(selectedIndex == columnCount-2)
			{
				scrollStep = getWidth();
			}
			else
				scrollStep = 50;

			// Clamping to the content's right end happens before the step is added, so the step
			// always applies on top of the clamped delta.
			return Math.min(scrollXDelta, getChildAt(0).getRight()
					- screenRight)
					+ scrollStep;
		} else if (rect.left < screenLeft && rect.right < screenRight) {
			int scrollXDelta = 0;
			if (rect.width() > width) {
				scrollXDelta -= (screenRight - rect.right);
			} else {
				scrollXDelta -= (screenLeft - rect.left);
			}
			// The leftward case mirrors the rightward one: selection 1 uses a full-width step.
			if(selectedIndex == 1)
			{
				scrollStep = getWidth();
			}
			else
				scrollStep = 50;
			// The delta is clamped so it never scrolls past position 0, then the step is
			// subtracted to move further left.
			return Math.max(scrollXDelta, -getScrollX()) - scrollStep;
		} else {
			return 0;
		}
	}



	public int getSelection() {
		return selectedIndex;
	}

	public void setSelection(int index) {
		selectedIndex = index;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
}
