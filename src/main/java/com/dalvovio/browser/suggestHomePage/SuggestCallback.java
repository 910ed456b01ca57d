package com.dalvovio.browser.suggestHomePage;

/**
 * What a SuggestLoadTask reports: its data loaded, the load cancelled, and whether the fetched data
 * differs from the cache.
 */
public interface SuggestCallback {
	public void onDataLoaded(int type, String json);
	public void onLoadCancelled();
	public void onDataChecked(int type, boolean changed);
}
