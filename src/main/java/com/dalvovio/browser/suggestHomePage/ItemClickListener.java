package com.dalvovio.browser.suggestHomePage;

import android.view.View;

import com.dalvovio.browser.BrowserController;

/**
 * The clicked view's tag must be a VideoItem. Its id is loaded, and the view's child position is
 * recorded in BrowserController before the album listener runs.
 */
class ItemClickListener implements View.OnClickListener {
	final SpecialTopicView owner;

	ItemClickListener(SpecialTopicView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final VideoItem item = (VideoItem) v.getTag();
		owner.albumSource.loadUrl(owner.albumSource.getCurrentTab(), item.id);
		BrowserController.videoClicked = true;
		BrowserController.videoPosition = owner.itemGroup.indexOfChild(v);
		if (owner.albumItemListener != null) {
			owner.albumItemListener.onAction();
		}
	}
}
