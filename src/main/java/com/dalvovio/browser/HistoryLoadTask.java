/*
 * Queries visited history (visits above zero, newest first) on a background thread. Back on the
 * main thread it hands the cursor to the owner, builds a new adapter, attaches it to the list and
 * notifies the owner. Half a second later it triggers the owner's post-load step.
 */
package com.dalvovio.browser;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalvovio.browser.provider.HistoryContract;

/**
 * Async task to load history from database
 */
class HistoryLoadTask extends AsyncTask {

    final ReviewHistory history;

    HistoryLoadTask(ReviewHistory history) {
        this.history = history;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return queryHistory();
    }

    protected Cursor queryHistory(Integer... params) {
        String selection = "visits > 0";
        String sortOrder = "date DESC";
        return history.context.getContentResolver().query(HistoryContract.CONTENT_URI, HistoryProjection.PROJECTION, selection, null, sortOrder);
    }

    @Override
    protected void onPostExecute(Object result) {
        bindCursor((Cursor) result);
    }

    protected void bindCursor(Cursor cursor) {
        // A null cursor skips all binding, so the list keeps its previous adapter and neither load
        // callback runs.
        if (cursor != null) {
            history.setupData(cursor);
            history.adapter = new HistoryAdapter(history, history.context);
            history.historyList.setAdapter(history.adapter);
            history.onHistoryLoaded();
            new Handler().postDelayed(new PostLoadRunnable(this), 500L);
        }
    }
}
