/*
 * Mirrors the list's focus into the adapter. Gaining focus turns highlighting on and selects the
 * first row; losing focus turns highlighting off and clears the focused row.
 */
package com.dalvovio.browser;

import android.view.View;

class HistoryFocusListener implements android.view.View.OnFocusChangeListener {

    final ReviewHistory history;

    HistoryFocusListener(ReviewHistory history) {
        this.history = history;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            history.adapter.setHasFocus(true);
            history.historyList.setSelection(0);
        } else {
            history.adapter.setHasFocus(false);
            history.adapter.setFocusedPosition(-1);
        }
    }
}
