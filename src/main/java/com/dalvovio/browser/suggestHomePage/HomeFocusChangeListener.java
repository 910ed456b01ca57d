/*
 * Reports each newly focused home tile to the custom home page; focus losses are ignored.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;

class HomeFocusChangeListener implements View.OnFocusChangeListener {
	final FilmTvHomeView homeView;

	HomeFocusChangeListener(FilmTvHomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			homeView.homePage.setFocusView(v);
		}
	}
}
