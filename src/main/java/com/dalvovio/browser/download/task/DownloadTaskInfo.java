package com.dalvovio.browser.download.task;

/**
 * One download as the list, the thread and the download-status records know it. Sizes are in
 * bytes; status is 0 paused, 1 downloading, 2 failed, 3 completed, 4 waiting.
 */
public class DownloadTaskInfo {
    public String url;
    public String folder;
    public String fileName;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;
    /**
     * Sizes are int, so a file can be at most Integer.MAX_VALUE bytes, about 2 GB.
     */
    public int totalSize;
    public int downloadedSize;
    public int currentPercent;
    public int status;
    public long startTime;
    public long finishTime;
}
