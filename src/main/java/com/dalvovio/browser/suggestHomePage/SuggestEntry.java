package com.dalvovio.browser.suggestHomePage;

/**
 * The suggest database's version and download url, tied to the SuggestLoadTask that read them.
 */
class SuggestEntry {
    public String url;
    public double version;
    final SuggestLoadTask info;
    SuggestEntry(SuggestLoadTask info) {
        this.info = info;
    }
}
