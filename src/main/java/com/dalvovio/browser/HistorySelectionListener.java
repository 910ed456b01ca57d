/*
 * Tracks selection in the history list while the list has focus. It records the selected position
 * on the owner, sets the adapter to open mode for focus column 1 or delete mode for column 2, and
 * highlights the selected row.
 */
package com.dalvovio.browser;

import android.view.View;
import android.widget.AdapterView;

class HistorySelectionListener implements AdapterView.OnItemSelectedListener {

    final ReviewHistory history;

    HistorySelectionListener(ReviewHistory history) {
        this.history = history;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection changes while the list is unfocused are ignored.
        if (history.historyList.hasFocus()) {
            history.selectedPosition = position;
            if (history.historyList.getListItem().getFocusColumn() == 1) {
                history.adapter.setMode(true, position);
            } else if(history.historyList.getListItem().getFocusColumn() == 2) {
                history.adapter.setMode(false, position);
            }
            history.adapter.setFocusedPosition(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
