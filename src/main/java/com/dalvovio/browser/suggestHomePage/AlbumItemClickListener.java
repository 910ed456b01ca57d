/*
 * Closes the home view's album popup when an item in the album view is acted on.
 */
package com.dalvovio.browser.suggestHomePage;

class AlbumItemClickListener implements ActionCallback {
    final FilmTvHomeView homeView;

    AlbumItemClickListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onAction() {
        this.homeView.albumPopup.dismiss();
    }
}
