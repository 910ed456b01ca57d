/*
 * Key handling for the album tile: a D-pad down press on a bottom-line view calls the view's
 * bottom-down callback and consumes the key, and every other key returns false.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class FilmTvSpecialKeyListener implements View.OnKeyListener {
    final FilmTvSpecialView specialView;

    FilmTvSpecialKeyListener(FilmTvSpecialView specialView) {
        this.specialView = specialView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a top-line view hands up to the page.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((this.specialView.topLine) && (this.specialView.topUpListener != null)) {
                this.specialView.topUpListener.trigger();
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.specialView.bottomLine) && (this.specialView.bottomDownListener != null)) {
            this.specialView.bottomDownListener.perform();
            return true;
        }
        return false;
    }
}
