/*
 * A TextView that, when inflated from XML, hands its key events to a LabelKeyListener built around
 * itself; the one- and three-argument constructors install no key listener.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupKeyListener(context);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupKeyListener(Context context) {
        this.setOnKeyListener(new LabelKeyListener(this));
    }

}
