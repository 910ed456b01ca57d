/*
 * Runs one upload on its own thread, then posts the result to the reporter's handler so onResponse
 * runs on that handler's thread. HttpUploader catches its own request errors, so a result is
 * posted even when the request fails.
 */
package com.dalvovio.browser.stats;

class SendRunnable implements Runnable {
    final StatsReporter reporter;
    private final LogEntry entry;

    SendRunnable(StatsReporter reporter, LogEntry entry) {
        this.reporter = reporter;
        this.entry = entry;
    }

    public void run() {
        try {
            final LogEntry result = HttpUploader.send(entry);
            this.reporter.handler.post(new ResponseRunnable(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
