package com.dalvovio.browser.download.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvovio.browser.download.manager.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One download in the list: runs it on a DownloadThread writing to its file, and turns the
 * thread's messages (1 progress, 2 started, 3 resumed, 4 paused, 5 complete, 6 failed) into calls
 * on the bound list row on the main thread.
 */
public class DownloadTask implements Handler.Callback {
    public DownloadTaskInfo taskInfo;
    public int status;
    public boolean success;
    public int downloadedSize;
    private DownloadTaskListener listener;
    private DownloadThread thread;
    /**
     * Built on the main looper, so handleMessage and every listener call run on the main thread
     * even though DownloadThread posts from its own thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    public DownloadTask(DownloadTaskInfo info) {
        taskInfo = info;
        status = info.status;
        downloadedSize = info.downloadedSize;
    }

    public DownloadTaskListener getListener() {
        return listener;
    }

    /** The row that shows this task's events; null when its screen is gone. */
    public void bindItem(DownloadTaskListener item) {
        listener = item;
    }

    /** Resumes a paused thread, or runs a new one from the bytes already in the file. */
    public void start() {
        status = 1;
        taskInfo.status = 1;
        // Only a live, uncancelled thread can be resumed; otherwise run() starts a new thread from
        // the bytes already in the file.
        if (thread != null && thread.isAlive() && !thread.cancelled) {
            thread.resumeDownload();
        } else {
            run();
        }
    }

    /** Runs a failed task again from where it stopped; false when its file cannot be opened. */
    public boolean restart() {
        // Refuses while a thread is still alive, so a second thread is not started on the same
        // file.
        if (thread != null && thread.isAlive()) {
            return false;
        }
        status = 1;
        taskInfo.status = 1;
        return run();
    }

    public void pause() {
        status = 0;
        taskInfo.status = 0;
        if (thread != null) {
            thread.pause();
        }
        // The manager is told at once, without waiting for the thread's paused message.
        DownloadManager.getInstance().onTaskStopped(this);
    }

    /** Stops the download and drops it from the list and the records; the file stays. */
    public void remove() {
        if (thread != null) {
            thread.setCancelled(true);
        }
        DownloadManager.getInstance().removeTask(this);
    }

    private boolean run() {
        try {
            File file = new File(taskInfo.folder, taskInfo.fileName);
            // Creates a missing download folder so the open below does not fail on it.
            file.getParentFile().mkdirs();
            RandomAccessFile output = new RandomAccessFile(file, "rw");
            // Writing continues after the saved bytes; with 4096 bytes saved, the next write lands
            // at offset 4096.
            output.seek(taskInfo.downloadedSize);
            thread = new DownloadThread(this, taskInfo, output, handler);
            thread.start();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened marks the task failed (2) and starts no thread.
            status = 2;
            taskInfo.status = 2;
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // arg1 is the downloaded bytes, arg2 the percentage, and obj the speed, which must be
            // an Integer or the cast throws.
            downloadedSize = msg.arg1;
            if (listener != null) {
                listener.onProgressChanged(msg.arg1, msg.arg2, (Integer) msg.obj, "B");
            }
            break;
        case 2:
            if (listener != null) {
                listener.onDownloadStart();
            }
            break;
        case 3:
            if (listener != null) {
                listener.onDownloadResume();
            }
            break;
        case 4:
            if (listener != null) {
                listener.onDownloadPause();
            }
            break;
        case 5:
            // The final size comes from taskInfo, not from the last progress message.
            downloadedSize = taskInfo.downloadedSize;
            if (listener != null) {
                listener.onDownloadComplete();
            }
            // The manager hears of completion even when no row is bound.
            DownloadManager.getInstance().onTaskFinished(this);
            break;
        case 6:
            status = 2;
            taskInfo.status = 2;
            if (listener != null) {
                listener.onDownloadFailed();
            }
            DownloadManager.getInstance().onTaskStopped(this);
            break;
        }
        // Every message counts as handled, including unknown codes.
        return true;
    }
}
