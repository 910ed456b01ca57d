/*
 * Runs on its own thread and passes each bookmark's url and thumbnail bytes to
 * BookmarkLoadTask.loadThumbnail in list order, pausing 300 ms between items.
 */
package com.dalvovio.browser;

class ThumbnailLoader implements Runnable {
    final BookmarkLoadTask task;
    ThumbnailLoader(BookmarkLoadTask task) {
        this.task = task;
    }
    public void run() {
        // The list size is read again on each pass, and the loop stops early once the controller
        // is released.
        for (int i = 0; i < task.controller.bookmarks.size() && !task.controller.released; i++) {
            String name = task.controller.bookmarks.get(i).url;
            task.loadThumbnail(name, task.controller.bookmarks.get(i).thumbnail);
            try {
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
