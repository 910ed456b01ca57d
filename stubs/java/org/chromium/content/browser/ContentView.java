// Stand-in for Chromium's ContentView: the view a web contents is shown in. The page is not rendered;
// the view shows the page's title and URL as plain text, so a screen shows which page is loaded.
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ContentView extends View {
    private final ContentViewCore mContentViewCore;
    private int mHoverX;
    private int mHoverY;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ContentView(Context context, ContentViewCore contentViewCore) {
        super(context);
        mContentViewCore = contentViewCore;
        setFocusable(true);
        mTextPaint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        float line = mTextPaint.getTextSize() * 1.5f;
        mTextPaint.setColor(Color.BLACK);
        canvas.drawText(String.valueOf(mContentViewCore.getTitle()), line, line * 1.5f, mTextPaint);
        mTextPaint.setColor(Color.DKGRAY);
        canvas.drawText(String.valueOf(mContentViewCore.getUrl()), line, line * 2.5f, mTextPaint);
    }

    public static ContentView newInstance(Context context, ContentViewCore contentViewCore) {
        return new ContentView(context, contentViewCore);
    }

    public ContentViewCore getContentViewCore() {
        return mContentViewCore;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        mHoverX = (int) event.getX();
        mHoverY = (int) event.getY();
        return super.onHoverEvent(event);
    }

    /**
     * The content's size and scroll are the view's own here, since no page is laid out inside it.
     */
    public int getContentHeight() {
        return getHeight();
    }

    public int getContentWidth() {
        return getWidth();
    }

    public int getContentScrollY() {
        return getScrollY();
    }

    public int getContentScrollX() {
        return getScrollX();
    }

    public int getHoverEventY() {
        return mHoverY;
    }

    public int getHoverEventX() {
        return mHoverX;
    }

    public void onHide() {
        setVisibility(INVISIBLE);
    }

    public void onShow() {
        setVisibility(VISIBLE);
    }

    public void destroy() {
        mContentViewCore.destroy();
    }
}
