/*
 * A LinearLayout that draws its children in reverse order, so an earlier child is drawn over later
 * siblings where they overlap.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomScreenLinearLayout extends LinearLayout {

	public CustomScreenLinearLayout(Context context) {
		super(context);
		// Without this flag, getChildDrawingOrder is never consulted.
		setChildrenDrawingOrderEnabled(true);
	}
	
	public CustomScreenLinearLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		setChildrenDrawingOrderEnabled(true);
	}
	
	public CustomScreenLinearLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		setChildrenDrawingOrderEnabled(true);
	}
	
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
    	// With 3 children, drawing steps 0, 1 and 2 map to children 2, 1 and 0.
    	return childCount - i - 1;
    }
}
