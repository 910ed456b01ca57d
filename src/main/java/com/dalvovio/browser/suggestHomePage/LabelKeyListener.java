/*
 * On D-pad right, a label tagged with a Category becomes CategorySuggestLayout's current category
 * and gets a translucent black background; the key is never consumed, so normal focus movement
 * still runs.
 */
package com.dalvovio.browser.suggestHomePage;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

/**
 * 键盘事件监听
 */
class LabelKeyListener implements View.OnKeyListener {
    final LabelTextView labelView;

    LabelKeyListener(LabelTextView labelView) {
        this.labelView = labelView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 点击向右键
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Object tag = v.getTag();
            if (tag instanceof Category) {
                CategorySuggestLayout.currentCategory = (Category) tag;
                this.labelView.setBackgroundColor(Color.parseColor("#19000000"));
            }
        }

        return false;
    }
}
