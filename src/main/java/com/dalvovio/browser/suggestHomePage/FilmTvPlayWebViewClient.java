package com.dalvovio.browser.suggestHomePage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvovio.browser.videoplayer.parser.VideoParseTask;

/**
 * Once the item's page has loaded, has the parse server resolve it into the video's parts in the
 * activity's quality; the activity receives the result as the ParseCallback.
 */
class FilmTvPlayWebViewClient extends WebViewClient {
    final FilmTvPlayAct activity;

    FilmTvPlayWebViewClient(FilmTvPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every finished load starts its own parse with the quality current at that moment. The
        // cast passes one null argument, not a null varargs array.
        new VideoParseTask(url, activity.quality, activity).execute((Void) null);
    }
}
