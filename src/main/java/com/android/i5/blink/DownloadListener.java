package com.android.i5.blink;

/**
 * Hears of responses that are to be downloaded rather than shown.
 */
public interface DownloadListener {
    /**
     * WebViewContentsClientAdapter calls this on the UI thread.
     */
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
