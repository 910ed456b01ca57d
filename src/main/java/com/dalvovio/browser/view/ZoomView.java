/*
 * Pair of zoom buttons over a gray backdrop, laid out from zoom_layout_web and driven by the
 * D-pad. initView wires the click and focus listeners, each given this view. dispatchKeyEvent
 * sends up and down to the zoom-in and zoom-out buttons, reports each such move to the
 * ZoomController, and hides the panel on most other keys. setController must be called before any
 * up or down key reaches the view, since the controller is used without a null check.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvovio.browser.R;
import com.dalvovio.browser.ZoomController;

public class ZoomView extends RelativeLayout {

    ZoomController controller;

    Button zoomInButton;
    Button zoomOutButton;
    private View grayView;

    /**
     * The handler and hide task are held here so a delayed hide can be scheduled and cancelled on
     * the same objects.
     */
    Handler handler = new Handler();
    Runnable hideRunnable = new HideTask(ZoomView.this);

    public ZoomView(Context context) {
        super(context);
        initView();
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setController(ZoomController controller) {
        this.controller = controller;
    }

    public void initView() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // Passing this view as the root attaches the inflated layout directly to it, so the
        // buttons are found inside this view.
        View view = inflate.inflate(R.layout.zoom_layout_web, this);
        zoomInButton = view.findViewById(R.id.zoomin);
        zoomOutButton = view.findViewById(R.id.zoomout);
        grayView = view.findViewById(R.id.gray_view);

        zoomInButton.setOnClickListener(new ZoomInClickListener(ZoomView.this));
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(ZoomView.this));
        grayView.setOnClickListener(new GrayClickListener(ZoomView.this));
        zoomOutButton.setOnFocusChangeListener(new ZoomOutFocusListener(ZoomView.this));
        zoomInButton.setOnFocusChangeListener(new ZoomInFocusListener(ZoomView.this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean skip = false;

        // Every key other than up, down, center and enter hides the panel, including back, and
        // still goes on to the default dispatch.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN &&
                keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            // 除了方向键和ok键, 其他建都会隐藏
            hide();
        } else {
            // Up focuses zoom-in only while that button is shown. The event is then consumed so
            // the default focus search cannot move focus elsewhere.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (zoomInButton.getVisibility() == View.VISIBLE) {
                    controller.notifyInteraction();
                    focusZoomIn();
                    skip = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down does the same for zoom-out, also counting as an interaction.
                if (zoomOutButton.getVisibility() == View.VISIBLE) {
                    controller.notifyInteraction();
                    focusZoomOut();
                    skip = true;
                }
            } else {
                if (zoomInButton.getVisibility() == View.VISIBLE) {
                    // 只拦截返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            hide();
                        }
                        skip = true;
                    }
                }
            }
        }

        // A consumed key returns true here without reaching the children or the default handling.
        if (skip) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // ShowTask is posted so it runs on the UI thread after the visibility change has been
        // queued, not during this call.
        post(new ShowTask(ZoomView.this));
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void focusZoomIn() {
        zoomInButton.requestFocus();
    }

    public void focusZoomOut() {
        zoomOutButton.requestFocus();
    }


}
