/*
 * Bottom-edge callback given to the home tiles; it asks the custom home page to move down.
 */
package com.dalvovio.browser.suggestHomePage;

import com.dalvovio.browser.view.ActionCallback;

class HomeBottomDownListener implements ActionCallback {
    final FilmTvHomeView homeView;

    HomeBottomDownListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void perform() {
        this.homeView.homePage.moveDown();
    }
}
