/*
 * Runs submitted tasks on a shared cached thread pool, which a static initializer creates when the
 * class loads; that initializer also starts a named handler thread.
 */
package com.dalvovio.browser;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTasks {

    static HandlerThread backgroundThread = new HandlerThread("BackgroundHandler", 1);
    static ExecutorService executor;

    static {
        backgroundThread.start();
        executor = Executors.newCachedThreadPool();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
