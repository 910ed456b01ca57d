/*
 * When run, moves focus to the first child of the owner's item group; VisitedMostView posts it
 * after building the items.
 */
package com.dalvovio.browser.suggestHomePage;

class FocusFirstRunnable implements Runnable {
	private final VisitedMostView owner;

	FocusFirstRunnable(VisitedMostView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.itemGroup.getChildAt(0).requestFocus();
	}
}
