package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class HotDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    HotDataCallback(FilmTvHomeView paramFilmTvHomeView) {
        this.homeView = paramFilmTvHomeView;
    }

    @Override
    public void onLoadCancelled() {
    }

    @Override
    public void onDataChecked(int type, boolean changed) {
    }

    @Override
    public void onDataLoaded(int type, String data) {
        Message localMessage = Message.obtain();
        localMessage.obj = data;
        // what = 1 tells the handler this is hot-list JSON.
        localMessage.what = 1;
        this.homeView.handler.sendMessage(localMessage);
    }
}
