package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class SpecialDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    SpecialDataCallback(FilmTvHomeView paramFilmTvHomeView) {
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
        // what = 0 tells the handler this is album JSON.
        localMessage.what = 0;
        this.homeView.handler.sendMessage(localMessage);
    }
}
