package com.dalvovio.browser.view;

import android.view.View;

/**
 * A button taking focus counts as an interaction, which keeps the zoom view shown.
 */
class ZoomInFocusListener implements View.OnFocusChangeListener {
    final ZoomView view;

    ZoomInFocusListener(ZoomView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is not an interaction. A focus change with no controller set passes
        // unnoticed.
        if (hasFocus && view.controller != null) {
            view.controller.notifyInteraction();
        }
    }
}
