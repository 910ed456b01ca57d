/*
 * Forwards the raw album string from a suggest load to the home view's handler as message 0;
 * cancel and data-check callbacks do nothing.
 */
package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class SpecialDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    SpecialDataCallback(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onLoadCancelled() {
    }

    @Override
    public void onDataChecked(int type, boolean changed) {
    }

    @Override
    public void onDataLoaded(int type, String data) {
        Message message = Message.obtain();
        message.obj = data;
        // Code 0 makes the handler parse album data and start the background load.
        message.what = 0;
        this.homeView.handler.sendMessage(message);
    }
}
