package com.dalvovio.browser.suggestHomePage;

import android.os.Message;

class SpecialDataCallback implements SuggestCallback {
    final FilmTvHomeView homeView;

    SpecialDataCallback(FilmTvHomeView paramFilmTvHomeView) {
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
        // what = 0 tells the handler this is album JSON.
        localMessage.what = 0;
        this.homeView.handler.sendMessage(localMessage);
    }
}
