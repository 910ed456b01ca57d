package com.dalvovio.browser.download.task;

/**
 * Receives a download's events on the main thread (DownloadItem shows them).
 */
public interface DownloadTaskListener {
    void onDownloadStart();

    void onDownloadComplete();

    void onDownloadPause();

    void onDownloadResume();

    void onDownloadFailed();

    void onDownloadCancel();

    void onDownloadStop();

    /**
     * speed is given in the unit named by speedUnit; DownloadTask always passes "B".
     */
    void onProgressChanged(int downloadedSize, int percentage, int speed, String speedUnit);
}
