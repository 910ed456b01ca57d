package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class FilmTvSpecialKeyListener implements View.OnKeyListener {
    final FilmTvSpecialView specialView;

    FilmTvSpecialKeyListener(FilmTvSpecialView paramFilmTvSpecialView) {
        this.specialView = paramFilmTvSpecialView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key codes 19 and 20 are D-pad up and down, and action 0 is press. Only a featured view
        // hands up to the page.
        if ((keyCode == 19) && (event.getAction() == 0)) {
            if ((this.specialView.featured) && (this.specialView.topUpListener != null)) {
                this.specialView.topUpListener.trigger();
                return true;
            }
        } else if ((keyCode == 20) && (event.getAction() == 0) && (this.specialView.highlighted) && (this.specialView.bottomDownListener != null)) {
            this.specialView.bottomDownListener.perform();
            return true;
        }
        return false;
    }
}
