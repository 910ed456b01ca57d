/*
 * HorizontalScrollView that changes how far it scrolls to bring a focused child rectangle into
 * view, adding an extra offset near the ends of a row of columns. Callers keep the current
 * selection index and the column count up to date, and computeScrollDeltaToGetChildRectOnScreen
 * reads them to choose that offset.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class VistedMostHorizontalScrollView extends HorizontalScrollView {
    /**
     * Set again on each scroll decision before it is used, so the starting 50 is never added.
     */
    private int edgeOffset = 50;
    private int selection = 0;
    private int columnCount = 0;

    public VistedMostHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {

        int result = 0;
        if (getChildCount() == 0)
            return result;

        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        // A rectangle within 15% of the width of a visible edge counts as near it. For a view 600
        // px wide the margin is 90 px, with 0.5 added for rounding.
        int margin = (int) (0.15D * width + 0.5D);
        int fadingEdge = getHorizontalFadingEdgeLength();

        // Fading edges shrink the usable window, except on a side where the rectangle already
        // touches the start or end of the content.
        if (rect.left > 0)
            screenLeft += fadingEdge;

        if (rect.right < getChildAt(0).getWidth())
            screenRight -= fadingEdge;

        // Scrolling right: the right side is within the margin of, or past, the visible right edge
        // while the left side is still inside. A rectangle wider than the view lines up its left
        // edge; otherwise its right edge is lined up.
        if ((rect.right + margin > screenRight) && (rect.left > screenLeft)) {
            if (rect.width() > width)
                result += rect.left - screenLeft;
            else {
                result += rect.right - screenRight;
            }

            // At column columnCount - 2 the offset is the whole view width; elsewhere it is the
            // content's left padding. With 10 columns, that is selection 8.
            if (selection == columnCount - 2)
                edgeOffset = getWidth();
            else {
                edgeOffset = getChildAt(0).getPaddingLeft();
            }

            // The delta is capped at the distance left to scroll, and the offset is added after
            // the cap.
            result = Math.min(result, getChildAt(0).getRight() - screenRight);
            result += edgeOffset;

        } else if ((rect.left - margin < screenLeft) && (rect.right < screenRight)) {
            // Scrolling left, the mirror of the branch above: the delta is negative and is aligned
            // to the right edge for wide rectangles, otherwise to the left edge.
            if (rect.width() > width) {
                result = 0 - (screenRight - rect.right);
            }
            else {
                result = 0 - (screenLeft - rect.left);
            }
            // Capped so it goes no further back than scroll position 0; the offset is subtracted
            // after the cap.
            result = Math.max(result, -getScrollX());

            // Selection 1 gets the full width as its offset, the mirror of the second-to-last
            // column case.
            if (selection == 1)
                edgeOffset = getWidth();
            else {
                edgeOffset = getChildAt(0).getPaddingLeft();
            }
            result -= edgeOffset;
        }
        else {
            // A rectangle clear of both margins, or crossing both of them, causes no scroll.
            result = 0;
        }

        return result;
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Only stored; it must be updated on each focus move for the end offsets above to match the
     * focused column.
     */
    public void setSelection(int index) {
        selection = index;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
