/*
 * A mutable record of one stats upload: the target URL, the JSON body, the last HTTP status and
 * the number of send attempts StatsReporter has made.
 */
package com.dalvovio.browser.stats;

public class LogEntry {
    private String url;
    private String body;
    /**
     * Stays 0 until HttpUploader stores a response code.
     */
    private int status;
    /**
     * sendNext increments this before each send, and RetryRunnable re-queues the entry only while
     * it is below 5.
     */
    private int retries;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
