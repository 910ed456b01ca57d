/*
 * Nulls albumPopup after dismissal, since showAlbumPopup only builds and shows a popup while that
 * field is null.
 */
package com.dalvovio.browser.suggestHomePage;

import android.widget.PopupWindow;

class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {
    final FilmTvHomeView homeView;

    AlbumPopupDismissListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onDismiss() {
        this.homeView.albumPopup = null;
    }
}
