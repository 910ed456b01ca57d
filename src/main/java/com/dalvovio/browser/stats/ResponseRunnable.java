/*
 * Carries one upload result to the reporter's handler thread and calls onResponse there.
 */
package com.dalvovio.browser.stats;

class ResponseRunnable implements Runnable {
    final SendRunnable sender;
    private final LogEntry result;

    ResponseRunnable(SendRunnable sender, LogEntry result) {
        this.sender = sender;
        this.result = result;
    }

    public void run() {
        sender.reporter.onResponse(result);
    }
}
