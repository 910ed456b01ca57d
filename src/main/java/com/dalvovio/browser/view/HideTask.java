package com.dalvovio.browser.view;

/**
 * Hides the zoom view after the delay ShowTask starts.
 */
class HideTask implements Runnable {
    final ZoomView view;

    HideTask(ZoomView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Each ShowTask run re-posts this task, so it fires only after five seconds without a new
        // show.
        view.hide();
    }
}
