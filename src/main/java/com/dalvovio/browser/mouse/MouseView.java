package com.dalvovio.browser.mouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvovio.browser.R;

/**
 * the mouse that shows in every screen area
 */
public class MouseView extends RelativeLayout {

    private ImageView mouseImage;

    public MouseView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.mouse_control_layout, this);
        mouseImage = view.findViewById(R.id.mouse);
    }

    /**
     * Returns the pointer image inside the inflated layout, not this container.
     */
    public View getMouse() {
        return mouseImage;
    }

    /**
     * Returning false lets touches pass to the views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //do not really consume event, this view just for showing
        return false;
    }
}
