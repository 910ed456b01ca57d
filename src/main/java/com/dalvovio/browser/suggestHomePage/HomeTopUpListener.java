/*
 * Top-edge callback given to the home tiles; an up press on the top line asks the custom home page
 * to move up.
 */
package com.dalvovio.browser.suggestHomePage;

import com.dalvovio.browser.view.VoidCallback;

class HomeTopUpListener implements VoidCallback {
    final FilmTvHomeView homeView;

    HomeTopUpListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void trigger() {
        this.homeView.homePage.moveUp();
    }
}
