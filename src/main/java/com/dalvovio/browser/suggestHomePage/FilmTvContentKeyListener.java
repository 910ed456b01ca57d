package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class FilmTvContentKeyListener implements View.OnKeyListener {
    final FilmTvContentView view;

    FilmTvContentKeyListener(FilmTvContentView paramFilmTvContentView) {
        this.view = paramFilmTvContentView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 19 and 20 are the Android key codes for D-pad up and down, and action 0 is ACTION_DOWN,
        // so key releases fall through.
        if ((keyCode == 19) && (event.getAction() == 0)) {
            if ((this.view.featured) && (this.view.topUpListener != null)) {
                this.view.topUpListener.trigger();
                return true;
            }
        } else if ((keyCode == 20) && (event.getAction() == 0) && (this.view.highlighted) && (this.view.bottomDownListener != null)) {
            this.view.bottomDownListener.perform();
            return true;
        }
        return false;
    }
}
