package com.dalvovio.browser.suggestHomePage;

/**
 * Selection, action and focus events from suggestion entries.
 */
public interface SuggestCallback {
	public void onSuggestSelected(int pageIndex, String forwardUrl);
	public void onSuggestAction();
	public void onSuggestFocus(int suggestIndex, boolean focus);
}
