/*
 * Posted to the bookmark grid after a new adapter is set. It moves focus into the grid in touch
 * mode and selects the first cell.
 */
package com.dalvovio.browser;

class ScrollToTopTask implements Runnable {
    final BookmarkLoadTask task;
    ScrollToTopTask(BookmarkLoadTask task) {
        this.task = task;
    }
    public void run() {
        task.controller.gridView.requestFocusFromTouch();
        task.controller.gridView.setSelection(0);
    }
}
