/*
 * Forwards the raw category string from a suggest load to the home view's handler as message 2, so
 * parsing and the dataMap update run on the handler's thread.
 */
package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class CategoryDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    CategoryDataCallback(FilmTvHomeView homeView) {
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
        // Message.obtain takes a pooled message rather than allocating one.
        Message message = Message.obtain();
        message.obj = data;
        message.what = 2;
        this.homeView.handler.sendMessage(message);
    }
}
