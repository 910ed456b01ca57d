/*
 * Calls the owner's post-load step; it is posted with a 500 ms delay after history binds.
 */
package com.dalvovio.browser;

class PostLoadRunnable implements Runnable {

    final HistoryLoadTask loadTask;

    PostLoadRunnable(HistoryLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.history.afterHistoryLoaded();
    }
}
