/*
 * Back callback for the album view; dismissing the popup also runs AlbumPopupDismissListener,
 * which clears the field.
 */
package com.dalvovio.browser.suggestHomePage;

class AlbumBackListener implements DismissCallback {
    final FilmTvHomeView homeView;

    AlbumBackListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onDismissed() {
        this.homeView.albumPopup.dismiss();
    }
}
