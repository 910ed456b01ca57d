// Stand-in for Chromium's ContentView: the view a web contents is shown in. Nothing is rendered.
package org.chromium.content.browser;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class ContentView extends View {
    private final ContentViewCore mContentViewCore;
    private int mHoverX;
    private int mHoverY;

    private ContentView(Context context, ContentViewCore contentViewCore) {
        super(context);
        mContentViewCore = contentViewCore;
        setFocusable(true);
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
