/*
 * Nulls categoryPopup after dismissal, because showCategoryPopup only builds a new popup while
 * that field is null.
 */
package com.dalvovio.browser.suggestHomePage;

import android.widget.PopupWindow;

class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
    final FilmTvHomeView homeView;

    CategoryPopupDismissListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onDismiss() {
        this.homeView.categoryPopup = null;
    }
}
