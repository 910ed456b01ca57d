package com.dalvovio.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Overrides focus scrolling so a focused column gets extra margin; selection and columnCount must
 * be set by the caller before focus moves.
 */
public class VistedMostHorizontalScrollView extends HorizontalScrollView {
    private int edgeOffset = 50;
    private int selection = 0;
    private int columnCount = 0;

    public VistedMostHorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect paramRect) {

        int result = 0;
        if (getChildCount() == 0)
            return result;

        int i = getWidth();
        int j = getScrollX();
        int k = j + i;
        // Keeps a 15% margin, rounded: width 1000 gives 150 px.
        int l = (int) (0.15D * i + 0.5D);
        int i1 = getHorizontalFadingEdgeLength();

        if (paramRect.left > 0)
            j += i1;

        if (paramRect.right < getChildAt(0).getWidth())
            k -= i1;

        if ((paramRect.right + l > k) && (paramRect.left > j)) {
            if (paramRect.width() > i)
                result += paramRect.left - j;
            else {
                result += paramRect.right - k;
            }

            // At the second-to-last column, scrolls by a full width so the end is revealed;
            // otherwise only the child's left padding is added.
            if (selection == columnCount - 2)
                edgeOffset = getWidth();
            else {
                edgeOffset = getChildAt(0).getPaddingLeft();
            }

            // Caps the forward scroll at the content's right edge before the offset is added.
            result = Math.min(result, getChildAt(0).getRight() - k);
            result += edgeOffset;

        } else if ((paramRect.left - l < j) && (paramRect.right < k)) {
            if (paramRect.width() > i) {
                result = 0 - (k - paramRect.right);
            }
            else {
                result = 0 - (j - paramRect.left);
            }
            // Never scrolls further left than position 0 before the offset is subtracted.
            result = Math.max(result, -getScrollX());

            // At column 1, scrolls back a full width so the start is shown.
            if (selection == 1)
                edgeOffset = getWidth();
            else {
                edgeOffset = getChildAt(0).getPaddingLeft();
            }
            result -= edgeOffset;
        }
        else {
            result = 0;
        }

        return result;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int paramInt) {
        selection = paramInt;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int paramInt) {
        columnCount = paramInt;
    }
}
