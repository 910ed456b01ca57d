// Stand-in for Chromium's ContentViewClient: what a content view reports to its embedder.
package org.chromium.content.browser;

public class ContentViewClient {
    public void onUpdateTitle(String title) {
    }
}
