/*
 * A poster tile built in code, with the image above the title and subtitle lines. It is focusable,
 * and its key events go to a CategoryKeyListener that receives this view. The grid-position flags
 * and the owning layout are package-visible fields, so classes in this package can read them
 * directly.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One poster of the category grid (four columns, two rows): its image with the title and score
 * below. Its place in the grid decides which D-pad keys CategoryKeyListener keeps inside the grid.
 */
public class CategorySuggestItemView extends LinearLayout {
    private static final int COLUMNS = 4;

    CategorySuggestLayout categoryLayout;
    boolean leftEdge, topRow, bottomRow;
    private final ImageView imageView;
    private final TextView titleView, subtitleView;

    public CategorySuggestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        // A height of 0 with weight 1 lets the image take whatever height the two text lines
        // leave.
        addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(titleView);
        addView(subtitleView);
        setFocusable(true);
        setOnKeyListener(new CategoryKeyListener(this));
    }

    public void setLabelGroup(CategorySuggestLayout layout) {
        categoryLayout = layout;
    }

    public void setIndex(int index) {
        // Worked examples: index 4 is on the left edge and in the bottom row; index 5 is in
        // neither the left column nor the top row, but it is in the bottom row.
        leftEdge = index % COLUMNS == 0;
        topRow = index < COLUMNS;
        bottomRow = index >= COLUMNS;
    }

    /**
     * Call this after setIndex, which resets bottomRow from the index.
     */
    public void setBottomRow(boolean bottomLine) {
        bottomRow = bottomLine;
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setLabels(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
