package com.dalvovio.browser.view;

import android.view.View;

/**
 * A click on the grey backdrop around the buttons closes the zoom view.
 */
class GrayClickListener implements View.OnClickListener {
    final ZoomView view;

    GrayClickListener(ZoomView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Hides at once rather than waiting for HideTask.
        view.hide();
    }
}
