/*
 * A TextView that scrolls its text sideways by hand. onDraw measures the text width once and
 * records the starting scroll position. run, posted on the view, moves the scroll 5 pixels every
 * 150 ms while scrolling is true.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView implements Runnable {

    private int textWidth = 0;
    private int scrollOrigin;
    private int scrollOffset = 0;
    private boolean active = false;
    private boolean scrolling = false;
    private boolean measured = false;

    public MarqueeText(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured == false) {
            TextPaint paint = getPaint();
            String txt = getText().toString();
            textWidth = (int) paint.measureText(txt);
            measured = true;
            this.scrollOrigin = getScrollX();
        }
    }

    @Override
    public void run() {
        if (scrolling) {
            if (scrollOffset >= textWidth) {
                // Example: 300-pixel text in a 200-pixel view scrolls offsets 0 to 300, then
                // restarts at -200 so the text re-enters from the right.
                scrollOffset = -getWidth();
            }
            scrollTo(scrollOrigin + scrollOffset, 0);
            scrollOffset += 5;
            this.postDelayed(this, 150);
        }
    }
}
