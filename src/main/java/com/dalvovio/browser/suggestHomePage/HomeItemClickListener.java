/*
 * Opens a hot tile's video in the current tab by its id, relying on the VideoItem tag that
 * showHotItems sets.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;

class HomeItemClickListener implements View.OnClickListener {
    final FilmTvHomeView homeView;

    HomeItemClickListener(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        VideoItem video = (VideoItem) v.getTag();
        this.homeView.controller.loadUrl(this.homeView.controller.getCurrentTab(), video.id);
    }
}
