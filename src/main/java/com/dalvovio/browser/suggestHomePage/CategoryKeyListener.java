/*
 * Key listener for a CategorySuggestItemView that keeps focus in the grid: left on the left edge
 * hands focus to the category list, and up on the top row or down on the bottom row is swallowed.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

class CategoryKeyListener implements View.OnKeyListener {
	final CategorySuggestItemView view;

	CategoryKeyListener(CategorySuggestItemView view) {
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isConsumed = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && view.leftEdge) {
			// 处理左侧键位事件
			view.categoryLayout.requestCategoryFocus(true);
		} else if ((!view.topRow || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP)
				&& (!view.bottomRow || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN)) {
			// 顶部和底部键位事件之外的不处理
			isConsumed = false;
		}
		return isConsumed;
	}
}
