/*
 * Back callback for the category view; it dismisses the home view's category popup, whose dismiss
 * listener then clears the field.
 */
package com.dalvovio.browser.suggestHomePage;

class CategoryBackListener implements OnCategorySuggestBackListener {
    final FilmTvHomeView homeView;

    CategoryBackListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onBack() {
        this.homeView.categoryPopup.dismiss();
    }
}
