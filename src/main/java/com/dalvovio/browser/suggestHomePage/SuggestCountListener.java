/*
 * Receives SuggestTask's visible suggestion count and its newly created adapter.
 */
package com.dalvovio.browser.suggestHomePage;

/**
 * 从SuggestTask中调用
 * 
 */
interface SuggestCountListener {
	public void onCountChanged(int count);
	
	public void onAdapterReady(SuggestAdapter adapter);
}
