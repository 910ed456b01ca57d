package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class HotDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    HotDataCallback(FilmTvHomeView paramFilmTvHomeView) {
        this.homeView = paramFilmTvHomeView;
    }

    @Override
    public void onSuggestAction() {
    }

    @Override
    public void onSuggestFocus(int index, boolean hasFocus) {
    }

    @Override
    public void onSuggestSelected(int cls, String data) {
        Message localMessage = Message.obtain();
        localMessage.obj = data;
        // what = 1 tells the handler this is hot-list JSON.
        localMessage.what = 1;
        this.homeView.handler.sendMessage(localMessage);
    }
}
