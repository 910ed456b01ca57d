package com.dalvovio.browser.suggestHomePage;

import android.content.Intent;
import android.view.View;

import com.dalvovio.browser.BrowserController;

/**
 * The clicked view's tag must be a VideoItem. Its id is loaded, the view's child position is
 * recorded in BrowserController and FilmTvPlayAct plays the item before the album listener runs.
 */
class ItemClickListener implements View.OnClickListener {
	final SpecialTopicView owner;

	ItemClickListener(SpecialTopicView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final VideoItem item = (VideoItem) v.getTag();
		owner.controller.loadUrl(owner.controller.getCurrentTab(), item.id);
		BrowserController.videoClicked = true;
		BrowserController.videoPosition = owner.itemGroup.indexOfChild(v);
		v.getContext().startActivity(new Intent(v.getContext(), FilmTvPlayAct.class).putExtra("data", item));
		if (owner.albumItemListener != null) {
			owner.albumItemListener.onAction();
		}
	}
}
