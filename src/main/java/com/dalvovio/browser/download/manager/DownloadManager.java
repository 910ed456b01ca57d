package com.dalvovio.browser.download.manager;

import android.webkit.URLUtil;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.download.database.DownloadDatabaseManager;
import com.dalvovio.browser.download.database.DownloadRecordStore;
import com.dalvovio.browser.download.task.DownloadConstants;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.task.DownloadTask;
import com.dalvovio.browser.download.task.DownloadTaskInfo;

import java.util.LinkedList;
import java.util.Vector;

/**
 * The one list of downloads, newest first, shared by the download screen and the pages that start
 * downloads. At most MAX_RUNNING tasks run at once; others wait in a queue (status 4) and start as
 * running ones stop. The list is restored from the download-status records on first use.
 */
public class DownloadManager {
    public static final int MAX_RUNNING = 3;
    private static DownloadManager instance;
    private final Vector<DownloadTask> tasks = new Vector<DownloadTask>();
    private final LinkedList<DownloadTask> waitingQueue = new LinkedList<DownloadTask>();
    /**
     * Set before restoring, so records are read into the list only once.
     */
    private boolean restored;
    /** A download finished since the user last left the download list. */
    private boolean finishedUnseen;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadRecordStore records() {
        return DownloadDatabaseManager.getInstance().getDownloadDao();
    }

    public Vector<DownloadTask> getTasks() {
        if (!restored) {
            restored = true;
            for (DownloadTaskInfo info : records().getAllDownloads()) {
                // No thread of this run is behind a record left downloading or waiting.
                if (info.status == 1 || info.status == 4) {
                    info.status = 0;
                }
                tasks.add(new DownloadTask(info));
            }
        }
        return tasks;
    }

    /**
     * Starts a download that a page offers (the engine's DownloadListener.onDownloadStart), or
     * queues it when MAX_RUNNING tasks run already.
     */
    public DownloadTask addTask(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Restores the list first, so the running count and the list order include earlier
        // downloads.
        getTasks();
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.url = url;
        info.userAgent = userAgent;
        info.contentDisposition = contentDisposition;
        info.mimeType = mimetype;
        info.totalSize = (int) contentLength;
        info.folder = DownloadConstants.DOWNLOAD_DIR;
        info.fileName = freeName(URLUtil.guessFileName(url, contentDisposition, mimetype));
        info.startTime = System.currentTimeMillis();
        // The count is taken before this task joins the list. With 3 already running, it waits.
        info.status = getRunningCount() < MAX_RUNNING ? 1 : 4;
        DownloadTask task = new DownloadTask(info);
        // Stored at once, so another download of the same name before this file exists gets a new
        // name.
        records().insert(info);
        // Index 0 keeps the list newest first.
        tasks.add(0, task);
        if (info.status == 1) {
            task.start();
        } else {
            waitingQueue.add(task);
        }
        updateIndicator();
        return task;
    }

    /** The name itself, or name-1.ext, name-2.ext ... when a file or a record has it. */
    private String freeName(String name) {
        String base = name;
        String extension = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            extension = name.substring(dot);
        }
        String candidate = name;
        for (int i = 1; DownloadFiles.exists(candidate) || records().exists(candidate); i++) {
            candidate = base + "-" + i + extension;
        }
        return candidate;
    }

    /**
     * Counts only status 1. Queued tasks are not included.
     */
    public int getRunningCount() {
        int count = 0;
        for (DownloadTask task : tasks) {
            if (task.status == 1) {
                count++;
            }
        }
        return count;
    }

    /** Queues the tasks the list has set waiting (status 4). */
    public void addToWaitingQueue() {
        for (DownloadTask task : tasks) {
            // Tasks already queued are not added a second time.
            if (task.status == 4 && !waitingQueue.contains(task)) {
                waitingQueue.add(task);
            }
        }
    }

    public void onTaskFinished(DownloadTask task) {
        // Set before the indicator is updated, so it shows the finished icon.
        finishedUnseen = true;
        onTaskStopped(task);
    }

    /** A task paused, finished or failed: waiting tasks take its place. */
    public void onTaskStopped(DownloadTask task) {
        // Removed first, so a task that just stopped is never started again from the queue.
        waitingQueue.remove(task);
        // Several slots may open at once. With 1 running, up to two waiting tasks start.
        while (getRunningCount() < MAX_RUNNING && !waitingQueue.isEmpty()) {
            DownloadTask next = waitingQueue.poll();
            // A queued task no longer at status 4 leaves the queue without starting.
            if (next.status == 4) {
                next.start();
                if (next.getListener() != null) {
                    next.getListener().onDownloadStart();
                }
            }
        }
        updateIndicator();
    }

    /** Focus moved on the main screen: its navigation bar shows the downloads' state again. */
    public void notifyFocusChanged() {
        updateIndicator();
    }

    /** Tells the main screen's navigation bar, when it is up, whether downloads await a look. */
    private void updateIndicator() {
        Browser app = Browser.getBrowserApp();
        if (app != null && app.getController() != null) {
            // The bar takes "seen", the opposite of finishedUnseen.
            app.getController().getUi().getNavigationBar().updateDownloadIndicator(!finishedUnseen);
        }
    }

    public void removeTask(DownloadTask task) {
        tasks.remove(task);
        // Only the record is deleted here. The file stays.
        records().delete(task.taskInfo);
        // Removing a running task frees its slot for a waiting one.
        onTaskStopped(task);
    }

    /** The download screen is gone: the user has seen the downloads, its rows get no more events. */
    public void onActivityDestroyed() {
        finishedUnseen = false;
        for (DownloadTask task : tasks) {
            // Rows are unbound, so task events no longer reach the gone screen's views.
            task.bindItem(null);
        }
    }
}
