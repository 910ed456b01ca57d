/*
 * Click listener that dismisses the ThreeButtonDialog it was built with, whichever view is
 * clicked.
 */
package com.dalvovio.browser.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ThreeButtonDialog dialog;

    DismissClickListener(ThreeButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
