/*
 * Builds the history screen's list from visited-page rows. The constructor inflates the layout,
 * wires the list to its adapter and listeners and starts a HistoryLoadTask. setupData rebuilds
 * items from a cursor, onHistoryLoaded shows the empty view when items is empty, and
 * afterHistoryLoaded focuses the list. Positions given to openItem and deleteItem index items.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvovio.browser.provider.VisitedRecordDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The history screen: visited pages newest first, the first entry of each day heading its date
 * group (type 4). Opening an entry hands its url to the callback given by the main screen.
 */
public class ReviewHistory extends FrameLayout {
    Context context;
    HistoryAdapter adapter;
    HistoryListView historyList;
    List<HistoryEntry> items = new ArrayList<HistoryEntry>();
    int selectedPosition;
    private final View emptyView;
    private final StringCallback openCallback;

    public ReviewHistory(Context context, StringCallback openCallback) {
        super(context);
        this.context = context;
        this.openCallback = openCallback;
        View root = LayoutInflater.from(context).inflate(R.layout.review_history, this);
        historyList = root.findViewById(R.id.history_list);
        emptyView = root.findViewById(R.id.history_empty);
        adapter = new HistoryAdapter(this, context);
        historyList.setAdapter(adapter);
        historyList.setHandler(new ReviewHistoryHandler(this));
        historyList.setOnFocusChangeListener(new HistoryFocusListener(this));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        historyList.setOnItemSelectedListener(new HistorySelectionListener(this));
        new HistoryLoadTask(this).execute();
    }

    /** Reads rows in HistoryProjection order: _id, url, title, date. */
    void setupData(Cursor cursor) {
        List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        // Visits are grouped by their day string in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String lastDate = null;
        while (cursor.moveToNext()) {
            HistoryEntry entry = new HistoryEntry();
            entry.url = cursor.getString(1);
            entry.title = cursor.getString(2);
            entry.date = format.format(new Date(cursor.getLong(3)));
            // lastDate starts null, so the first row always heads a group; e.g. rows from days A,
            // A, B get types 4, 0, 4.
            entry.type = entry.date.equals(lastDate) ? 0 : 4;
            lastDate = entry.date;
            entries.add(entry);
        }
        // The cursor is closed here, so the caller must not use it afterwards.
        cursor.close();
        // The list is replaced whole, never appended to.
        items = entries;
    }

    void onHistoryLoaded() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void afterHistoryLoaded() {
        historyList.requestFocus();
    }

    void openItem(int position) {
        // position must lie within items.
        openCallback.onResult(items.get(position).url);
    }

    void deleteItem(int position) {
        VisitedRecordDao.delete(context.getContentResolver(), items.get(position).url);
        // The adapter drops the row, and onHistoryLoaded then shows the empty view once the last
        // entry is gone.
        adapter.removeItem(position);
        onHistoryLoaded();
    }
}
