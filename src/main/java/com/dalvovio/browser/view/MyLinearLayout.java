/*
 * LinearLayout that can draw one chosen child last, so it stays on top of the children beside it.
 * Clipping is off so that child can also draw past its own bounds and past the padding.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    private int selection = -1;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setSelection(int sel) {
        selection = sel;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        //防止selectview并列的时候被后面的覆盖掉
        if (selection != -1) {
            int idx;
            // Swaps the selected child with the last drawing slot. With 4 children and selection
            // 1, slots 0 to 3 draw children 0, 3, 2, 1, so child 1 ends on top. The selection must
            // be below childCount.
            if (i == childCount - 1) {
                idx = selection;
            }
            else if (i == selection) {
                idx = childCount - 1;
            }
            else {
                idx = i;
            }
            return idx;
        }
        return i;
    }
}
