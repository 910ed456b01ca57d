/*
 * A RelativeLayout that draws one selected child last, so a focused, enlarged tile paints over its
 * neighbours. setSelection records the index and redraws, and getChildDrawingOrder swaps that
 * child with the last drawing slot.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FilmTvRelativeLayout extends RelativeLayout {
    private int selectedIndex = -1;

    public FilmTvRelativeLayout(Context context) {
        super(context);
    }

    public FilmTvRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Custom drawing order is enabled only by this constructor, so getChildDrawingOrder has
        // effect only for XML-inflated layouts.
        setChildrenDrawingOrderEnabled(true);
    }

    public FilmTvRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example with 5 children and selectedIndex 1: step 1 returns 4 and step 4 returns 1,
        // giving the order 0,4,2,3,1 so child 1 draws last; -1 keeps the natural order.
        if (selectedIndex == -1)
            return i;
        if (i == selectedIndex)
            return childCount - 1;
        else if (i == childCount - 1)
            return selectedIndex;
        return i;
    }

    public void setSelection(int position) {
        selectedIndex = position;
        invalidate();
    }

}
