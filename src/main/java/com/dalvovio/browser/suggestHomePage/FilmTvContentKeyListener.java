/*
 * Key handling for a FilmTvContentView tile: a D-pad up press on a top-line tile or a down press
 * on a bottom-line tile goes to the view's callback and is consumed, while every other key returns
 * false so normal focus navigation runs.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class FilmTvContentKeyListener implements View.OnKeyListener {
    final FilmTvContentView view;

    FilmTvContentKeyListener(FilmTvContentView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only presses are handled, so key releases fall through.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // An up press off the top line, or with no listener set, is not consumed.
            if ((this.view.topLine) && (this.view.topUpListener != null)) {
                this.view.topUpListener.trigger();
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.view.bottomLine) && (this.view.bottomDownListener != null)) {
            this.view.bottomDownListener.perform();
            return true;
        }
        return false;
    }
}
