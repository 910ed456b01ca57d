/*
 * Passes the clicked suggestion row's text to the input view's onSuggestionClick; the TextView is
 * captured when SuggestAdapter builds the row.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;
import android.widget.TextView;

/**
 * 从SuggestAdapter中调用
 * 
 */
class ItemTextClickListener implements View.OnClickListener {
	final SuggestAdapter owner;
	private final TextView textView;

	ItemTextClickListener(SuggestAdapter owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		owner.owner.inputView.onSuggestionClick(textView.getText().toString());
	}
}
