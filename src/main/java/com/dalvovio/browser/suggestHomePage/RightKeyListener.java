package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class RightKeyListener implements View.OnKeyListener {
	final CategorySuggestLayout owner;
	RightKeyListener(CategorySuggestLayout layout) {
		owner = layout;
	}
	@Override
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		// Consumes DPAD right (key code 22) so focus cannot leave the back button that way.
		return keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
	}
}
