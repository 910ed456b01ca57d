package com.android.i5;

/**
 * Called by the network side of the engine, off the UI thread, about a shell's resource loads.
 */
public interface IfaceContentsIoThreadClient {
    /** A main-frame response that is not a page to show: it is handed over as a download. */
    void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimeType, long contentLength);
}
