/*
 * Runs the loader's messages on the handler's thread: message 1 builds the owner's layout from the
 * loaded beans, and message 2 binds the beans to the built items.
 */
package com.dalvovio.browser.suggestHomePage;

import android.os.Handler;
import android.os.Message;

class VisitedMostHandler extends Handler {
	private final VisitedMostView owner;

	VisitedMostHandler(VisitedMostView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.initView(owner.getContext());
			break;
		case 2:
			owner.refreshItems();
			break;
		}
	}
}
