/*
 * A WebChromeClient that holds its FilmTvPlayAct and overrides nothing, so default behaviour
 * applies.
 */
package com.dalvovio.browser.suggestHomePage;

import android.webkit.WebChromeClient;

class FilmTvPlayChromeClient extends WebChromeClient {
    final FilmTvPlayAct activity;

    FilmTvPlayChromeClient(FilmTvPlayAct activity) {
        this.activity = activity;
    }
}
