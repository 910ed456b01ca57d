/*
 * A horizontal LinearLayout that holds special-topic items, draws the selected item last and owns
 * two shared scale animators. One animator grows from 1 to 1.35 over 300 ms and the other shrinks
 * back; callers get them through getItemLargeAnimator and getItemSmallAnimator. bindTextViews
 * supplies the title and detail TextViews that setTitleAndDetail later fills.
 */
package com.dalvovio.browser.suggestHomePage;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpecialTopicGroupView extends LinearLayout {
    private TextView titleView, detailView;
    private ObjectAnimator largeAnimator, smallAnimator;
    private int selectedIndex = -1;
    private final float focusScale = 1.35f;

    public SpecialTopicGroupView(Context context) {
        super(context);
    }

    public SpecialTopicGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the orientation, drawing order and animators; with the other
        // constructors the animator getters return null.
        initAnimators();
    }

    public SpecialTopicGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initAnimators() {
        setOrientation(LinearLayout.HORIZONTAL);
        setChildrenDrawingOrderEnabled(true);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, focusScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, focusScale);
        largeAnimator = new ObjectAnimator();
        largeAnimator.setValues(scaleY, scaleX);
        largeAnimator.setDuration(300);

        PropertyValuesHolder scaleHoldX = PropertyValuesHolder.ofFloat("scaleX", focusScale, 1f);
        PropertyValuesHolder scaleHoldY = PropertyValuesHolder.ofFloat("scaleY", focusScale, 1f);
        smallAnimator = new ObjectAnimator();
        smallAnimator.setValues(scaleHoldY, scaleHoldX);
        smallAnimator.setDuration(300);
    }

    public ObjectAnimator getItemLargeAnimator() {
        return largeAnimator;
    }

    public ObjectAnimator getItemSmallAnimator() {
        return smallAnimator;
    }

    /**
     * bindTextViews must have run first, because both fields start null.
     */
    public void setTitleAndDetail(String title, String detail) {
        titleView.setText(title);
        detailView.setText(detail);
    }

    public void bindTextViews(TextView title, TextView detail) {
        titleView = title;
        detailView = detail;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // This is the same swap as FilmTvRelativeLayout: with 4 items and selectedIndex 0, the
        // order is 3,1,2,0, so item 0 draws on top.
        if (selectedIndex == -1)
            return i;
        if (i == selectedIndex)
            return childCount - 1;
        else if (i == childCount - 1)
            return selectedIndex;
        return i;
    }

    /**
     * The index is the child position to raise; -1 restores the natural drawing order.
     */
    public void setSelection(int position) {
        selectedIndex = position;
        invalidate();
    }
}
