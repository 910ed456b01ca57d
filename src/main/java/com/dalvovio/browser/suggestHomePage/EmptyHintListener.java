/*
 * Shows a given empty-state text view when told that no items remain; VisitedMostView gives one of
 * these to each item view, so removing the last item reveals the hint.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.View;
import android.widget.TextView;

class EmptyHintListener implements OnItemShowNoneListener {
	private final VisitedMostView owner;
	private final TextView emptyView;

	EmptyHintListener(VisitedMostView owner, final TextView emptyView) {
		this.owner = owner;
		this.emptyView = emptyView;
	}

	@Override
	public void onItemShowNone() {
		emptyView.setVisibility(View.VISIBLE);
	}
}
