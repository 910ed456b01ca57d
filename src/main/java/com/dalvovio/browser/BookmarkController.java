/*
 * Loads the bookmarks into a grid and keeps them current: load starts a BookmarkLoadTask, and a
 * ContentObserver on the main-looper handler calls load again on each change. A click either opens
 * the bookmark through the activity or, in edit mode, deletes it from the provider and the
 * adapter. Decoded thumbnails reach the grid through message 2, which refreshes the adapter, and
 * release stops further loads.
 */
package com.dalvovio.browser;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvovio.browser.provider.BookmarkDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the bookmark grid: loads it (again on every change of the bookmarks), opens a bookmark
 * through finishWithUrl, and in edit mode (menu key) deletes the chosen one.
 */
class BookmarkController implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        View.OnKeyListener {
    final BookmarksActivity activity;
    final GridView gridView;
    final View emptyView;
    BookmarkAdapter adapter;
    List<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
    /**
     * Each call on this map is synchronized, so it can be shared with work done off the main
     * thread.
     */
    final Map<String, Bitmap> thumbnails = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Volatile, so the flag that release sets is seen by any thread that reads it; once it is set,
     * load starts no more tasks.
     */
    volatile boolean released;

    /** Message 2: a thumbnail was decoded. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The adapter check drops a message that arrives before an adapter exists.
            if (msg.what == 2 && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            load();
        }
    };

    BookmarkController(BookmarksActivity activity, GridView gridView, View emptyView) {
        this.activity = activity;
        this.gridView = gridView;
        this.emptyView = emptyView;
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnKeyListener(this);
    }

    /** The load task registers the observer again, so the earlier registration is dropped first. */
    void load() {
        activity.getContentResolver().unregisterContentObserver(observer);
        if (!released) {
            new BookmarkLoadTask(this, activity).execute();
        }
    }

    void release() {
        released = true;
        activity.getContentResolver().unregisterContentObserver(observer);
    }

    /** A new bitmap of the grid cell's size, so the decoded one can be recycled. */
    Bitmap processThumbnail(Bitmap thumbnail) {
        if (thumbnail == null) {
            return null;
        }
        // Cell side in pixels: a width of 200 at density 1.5 gives 300, so the thumbnail is drawn
        // into a 300 by 300 square and stretched to fill it whatever its shape.
        int size = (int) (activity.getResources().getInteger(R.integer.bookmark_item_width)
                * activity.getResources().getDisplayMetrics().density);
        Bitmap processed = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(processed).drawBitmap(thumbnail, null, new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        return processed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes bookmarks, so that list must stay in the adapter's order.
        BookmarkItem item = bookmarks.get(position);
        if (adapter.getEditMode()) {
            BookmarkDao.remove(activity.getContentResolver(), item.bookmarkId);
            adapter.removeItem(position);
        } else {
            activity.finishWithUrl(item.url, false);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** Menu toggles edit mode; back leaves it. */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only MENU, or BACK while in edit mode, is handled, and only once an adapter exists; any
        // other key goes on to the grid.
        if (adapter == null || (keyCode != KeyEvent.KEYCODE_MENU && !(keyCode == KeyEvent.KEYCODE_BACK && adapter.getEditMode()))) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Both the down and the up event are consumed, but only the up acts: MENU flips edit
            // mode, and BACK always turns it off.
            adapter.setEditMode(keyCode == KeyEvent.KEYCODE_MENU && !adapter.getEditMode());
        }
        return true;
    }
}
