package com.android.i5.chromium;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.chromium.base.ThreadUtils;

/**
 * Queue of Runnables that are run on the UI thread; every added task
 * triggers a drain of the queue there.
 */
class WebViewChromiumRunQueue {
    final WebViewChromium chromium;
    private Queue<Runnable> mQueue;

    public WebViewChromiumRunQueue(WebViewChromium webViewChromium) {
        this.chromium = webViewChromium;
        mQueue = new ConcurrentLinkedQueue<Runnable>();
    }

    /**
     * Each add schedules its own drain, so one drain may run several tasks, and later drains then
     * find the queue empty.
     */
    public void addTask(final Runnable task) {
        mQueue.add(task);
        ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					drainQueue();
				}
			});
    }

    public void drainQueue() {
        if (mQueue == null || mQueue.isEmpty()) {
            return;
        }
        Runnable task = mQueue.poll();
        // Tasks added while draining are run in this same loop. If a task throws, the rest stay
        // queued for the next drain.
        while (task != null) {
            task.run();
            task = mQueue.poll();
        }
    }
}
