/*
 * Forwards the raw hot-list string from a suggest load to the home view's handler as message 1;
 * cancel and data-check events are ignored.
 */
package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class HotDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    HotDataCallback(FilmTvHomeView homeView) {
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
        // Code 1 selects the hot-list branch in HomeMessageHandler.
        message.what = 1;
        this.homeView.handler.sendMessage(message);
    }
}
