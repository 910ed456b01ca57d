package com.dalvovio.browser.view;

import android.view.View;

/**
 * Zooms the page out through the zoom view's controller.
 */
class ZoomOutClickListener implements View.OnClickListener {
    final ZoomView view;

    ZoomOutClickListener(ZoomView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // controller must be set before a click; unlike the focus listener, there is no null check
        // here.
        view.controller.zoomOut();
    }
}
