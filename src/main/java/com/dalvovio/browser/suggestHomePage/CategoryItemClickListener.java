/*
 * Dismisses the category popup when an item in the category layout is clicked; the dismiss
 * listener then nulls the field.
 */
package com.dalvovio.browser.suggestHomePage;

class CategoryItemClickListener implements OnCategoryItemClickListener {
    final FilmTvHomeView homeView;

    CategoryItemClickListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onItemClick() {
        this.homeView.categoryPopup.dismiss();
    }
}
