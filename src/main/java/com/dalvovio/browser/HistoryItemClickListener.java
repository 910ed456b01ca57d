/*
 * Handles a row click by the list item's focus column: column 1 opens the row and column 2 deletes
 * it, and each then reports a named event. Any other column does nothing.
 */
package com.dalvovio.browser;

import android.view.View;
import android.widget.AdapterView;

import com.dalvovio.browser.stats2.EventReporter;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ReviewHistory history;

    HistoryItemClickListener(ReviewHistory history) {
        this.history = history;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The column is read at click time, so the same row opens or is deleted depending on which
        // side has focus.
        if (history.historyList.getListItem().getFocusColumn() == 1) {
            history.openItem(position);
            EventReporter.reportEvent(history.getContext(), "history_open_one_history", null, null);
        } else if (history.historyList.getListItem().getFocusColumn() == 2) {
            history.deleteItem(position);
            EventReporter.reportEvent(history.getContext(), "history_delete_one_history", null, null);
        }
    }
}
