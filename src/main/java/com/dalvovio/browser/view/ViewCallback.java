/*
 * Callback that receives one View through onView.
 */
package com.dalvovio.browser.view;

import android.view.View;

public interface ViewCallback {
    void onView(View view);
}
