package com.dalvovio.browser.suggestHomePage;

/**
 * Title and rating pair tied to the SuggestLoadTask that produced it.
 */
class SuggestEntry {
    public String title;
    public double rating;
    final SuggestLoadTask info;
    SuggestEntry(SuggestLoadTask info) {
        this.info = info;
    }
}
