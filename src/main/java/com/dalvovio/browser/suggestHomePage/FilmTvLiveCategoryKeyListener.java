/*
 * Key handling for a live or category tile: D-pad presses at a row edge go to the view's top-up or
 * bottom-down callback and are consumed, while every other key returns false so default focus
 * movement applies.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class FilmTvLiveCategoryKeyListener implements View.OnKeyListener {
    final FilmTvLiveCategoryView categoryView;

    FilmTvLiveCategoryKeyListener(FilmTvLiveCategoryView categoryView) {
        this.categoryView = categoryView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Up on a top-line view hands focus to topUpListener and consumes the key; any other up
        // press returns false.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((this.categoryView.topLine) && (this.categoryView.topUpListener != null)) {
                this.categoryView.topUpListener.trigger();
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.categoryView.bottomLine) && (this.categoryView.bottomDownListener != null)) {
            this.categoryView.bottomDownListener.perform();
            return true;
        }
        return false;
    }
}
