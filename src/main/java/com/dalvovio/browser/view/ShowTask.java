package com.dalvovio.browser.view;

/**
 * Runs once the zoom view is shown: focuses zoom-in unless a button has focus already, and
 * (re)starts the delay after which HideTask hides the view.
 */
class ShowTask implements Runnable {
    static final long HIDE_DELAY = 5000;

    final ZoomView view;

    ShowTask(ZoomView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.hasFocus()) {
            view.focusZoomIn();
        }
        // Removing before posting restarts the 5000 ms countdown instead of queuing several hides.
        view.handler.removeCallbacks(view.hideRunnable);
        view.handler.postDelayed(view.hideRunnable, HIDE_DELAY);
    }
}
