/*
 * Applies a SpecialTopicView's background drawable to its root view, polling through the root
 * view's message queue until the drawable has been set on the album view.
 */
package com.dalvovio.browser.suggestHomePage;

class BackgroundApplyTask implements Runnable {
    final SpecialTopicView albumView;

    BackgroundApplyTask(SpecialTopicView albumView) {
        this.albumView = albumView;
    }

    @Override
    public void run() {
        // Until the background is ready, applyBackgroundTask is posted again every 50 ms.
        if (this.albumView.background == null) {
            this.albumView.rootView.postDelayed(this.albumView.applyBackgroundTask, 50L);
        } else {
            this.albumView.rootView.setBackgroundDrawable(this.albumView.background);
        }
    }
}
