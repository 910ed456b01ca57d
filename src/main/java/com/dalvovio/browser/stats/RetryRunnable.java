/*
 * A delayed retry posted by onResponse after a non-200 status. It re-queues the entry only while
 * fewer than 5 sends have been made.
 */
package com.dalvovio.browser.stats;

class RetryRunnable implements Runnable {
    final StatsReporter reporter;
    private final LogEntry entry;

    RetryRunnable(StatsReporter reporter, LogEntry entry) {
        this.reporter = reporter;
        this.entry = entry;
    }

    public void run() {
        if (entry.getRetries() < 5) {
            reporter.enqueue(entry);
        }
    }
}
