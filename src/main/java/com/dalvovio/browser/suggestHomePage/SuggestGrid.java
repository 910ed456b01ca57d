package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SuggestGrid extends GridView {

    public SuggestGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure all rows so the grid expands fully inside a scrolling parent
        int expandSpec =MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
