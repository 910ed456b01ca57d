package com.dalvovio.browser;

/**
 * Columns the history screen reads, in this order (ReviewHistory.setupData).
 */
class HistoryProjection {
    /**
     * Readers take columns by position, so this order must not change.
     */
    static final String[] PROJECTION = new String[]{"_id", "url", "title", "date"};
}
