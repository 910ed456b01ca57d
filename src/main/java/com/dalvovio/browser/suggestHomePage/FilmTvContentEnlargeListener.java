package com.dalvovio.browser.suggestHomePage;

import android.view.animation.Animation;

/**
 * Listens to the enlarge animation of a FilmTvContentView tile. The tile shows or hides its shadow before the
 * animation starts and the animation keeps its end scale, so nothing is left to do here.
 */
class FilmTvContentEnlargeListener implements Animation.AnimationListener {
    /**
     * The tile this listener was made for. It is final, so it is set once.
     */
    final FilmTvContentView view;

    FilmTvContentEnlargeListener(FilmTvContentView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
