/*
 * Click handler for a row's delete button that asks the adapter's history owner to delete the row
 * at the position captured when the listener was made.
 */
package com.dalvovio.browser;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final HistoryAdapter adapter;
    private final int position;

    DeleteClickListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.history.deleteItem(position);
    }
}
