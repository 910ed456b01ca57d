/*
 * Stores slow sensitivity, -1, in the dialog's selected field when the slow radio button becomes
 * checked; unchecking changes nothing, since the newly checked button's listener writes its own
 * value.
 */
package com.dalvovio.browser.mouse;

import android.widget.CompoundButton;

class SlowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SensitivityDialog dialog;

    SlowCheckListener(SensitivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            dialog.selected = -1;
        }
    }
}
