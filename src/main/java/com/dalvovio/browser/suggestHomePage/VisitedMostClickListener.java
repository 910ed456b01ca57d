/*
 * Click handler for a most-visited item: it hands the item's url, taken from its bean id, to the
 * owner view's page-go listener.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;

class VisitedMostClickListener implements View.OnClickListener {
	private final VisitedMostItemView itemView;
	private final VisitedMostView owner;

	VisitedMostClickListener(VisitedMostView owner, VisitedMostItemView itemView) {
		this.owner = owner;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		owner.pageGoListener.onUrlSelected(itemView.getUrl());
	}
}
