/*
 * Delayed runnable that calls FilmTvHomeView.loadData once the two-second delay has passed.
 */
package com.dalvovio.browser.suggestHomePage;

class HomeLoadDataTask implements Runnable {
	final FilmTvHomeView homeView;

	HomeLoadDataTask(FilmTvHomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void run() {
		homeView.loadData();
	}
}
