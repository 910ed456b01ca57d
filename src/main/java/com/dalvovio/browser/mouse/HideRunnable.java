/*
 * Hides the mouse, and with it a visible target view, when run on the controller's handler.
 */
package com.dalvovio.browser.mouse;

import android.view.View;

class HideRunnable implements Runnable {
    final CursorController owner;

    HideRunnable(CursorController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.setControllerVisibility(View.INVISIBLE);
    }
}
