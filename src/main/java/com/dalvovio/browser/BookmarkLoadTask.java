/*
 * Loads every bookmark from the provider off the main thread, then installs the result into the
 * controller on the main thread. It sets the empty view, builds a new adapter over a copy of the
 * list, posts a scroll to the first cell and starts a thread that decodes thumbnails one at a
 * time. The controller's bookmarks, thumbnails, adapter, handler and released flag are shared
 * state: this task writes them, and ThumbnailLoader and ScrollToTopTask read them.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.dalvovio.browser.provider.BookmarkContract;

import java.util.ArrayList;
import java.util.List;

class BookmarkLoadTask extends AsyncTask<Void, Void, List<BookmarkItem>> {
    final BookmarkController controller;
    String[] accountColumns = new String[]{"account_name", "account_type"};
    /**
     * readBookmark reads columns by index into this projection: 0 id, 1 url, 2 title, 4 thumbnail,
     * 6 folder. Reordering the array changes what each field receives.
     */
    String[] bookmarkColumns = new String[]{"_id", "url", "title", "favicon", "thumbnail", "touch_icon", "folder", "position", "parent"};
    Context context;

    public BookmarkLoadTask(BookmarkController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }
    @Override
    protected List<BookmarkItem> doInBackground(Void... voids) {
        List<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
        // The observer is registered on each run, for the bookmark URI and its descendants.
        context.getContentResolver().registerContentObserver(BookmarkContract.CONTENT_URI, true, controller.observer);
        // Sorting by _id descending puts the newest bookmarks first.
        Cursor cursor = context.getContentResolver().query(BookmarkContract.CONTENT_URI, bookmarkColumns, null, null, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bookmarks.add(readBookmark(cursor));
            }
        }
        closeCursor(cursor);
        return bookmarks;
    }
    @Override
    protected void onPostExecute(List<BookmarkItem> bookmarks) {
        // A cancelled task leaves the controller and its views untouched.
        if (!isCancelled()) {
            if (bookmarks.size() > 0) {
                controller.emptyView.setVisibility(View.GONE);
            } else {
                controller.emptyView.setVisibility(View.VISIBLE);
            }
            // The controller and the adapter share this copy, so removing an item through the
            // adapter changes controller.bookmarks, which ThumbnailLoader iterates.
            controller.bookmarks = copyList(bookmarks);
            controller.adapter = new BookmarkAdapter(context, controller.bookmarks, controller.thumbnails);
            controller.gridView.setAdapter(controller.adapter);
            controller.gridView.post(new ScrollToTopTask(this));
            new Thread(new ThumbnailLoader(this)).start();
        }
    }

    void loadThumbnail(String name, byte[] data) {
        Bitmap thumbnail = null;
        // Each url is handled at most once, so duplicate urls share one map entry. Null data is
        // stored as a null value so later passes skip that url and the adapter shows the default
        // image.
        if (!controller.thumbnails.containsKey(name)) {
            if (data == null) {
                controller.thumbnails.put(name, null);
            } else {
                try {
                    // If decoding fails, thumbnail stays null and is still passed to
                    // processThumbnail.
                    thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Once the controller is released, decoded results are no longer stored.
                if (!controller.released) {
                    Bitmap processed = controller.processThumbnail(thumbnail);
                    controller.thumbnails.put(name, processed);
                }
                // The decoded source bitmap is recycled after processThumbnail has returned.
                if(thumbnail != null){
                    thumbnail.recycle();
                }
            }
        }
        // Message 2 is sent after every call, even when the url was already cached.
        controller.handler.sendEmptyMessage(2);
    }

    private List<BookmarkItem> copyList(List<BookmarkItem> bookmarks) {
        List<BookmarkItem> bookmarkItems = new ArrayList<BookmarkItem>();
        for (int i = 0; i < bookmarks.size(); i++) {
            bookmarkItems.add(bookmarks.get(i));
        }
        return bookmarkItems;
    }

    private BookmarkItem readBookmark(Cursor cursor) {
        BookmarkItem bookmarkItem = new BookmarkItem();
        bookmarkItem.thumbnail = cursor.getBlob(4);
        bookmarkItem.hasThumbnail = bookmarkItem.thumbnail != null;
        bookmarkItem.folder = cursor.getInt(6) != 0;
        bookmarkItem.title = this.readTitle(cursor);
        bookmarkItem.url = cursor.getString(1);
        bookmarkItem.bookmarkId = cursor.getInt(0);
        return bookmarkItem;
    }

    /**
     * Closes only a non-null, open cursor. A failure while closing is printed, not thrown.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private CharSequence readTitle(Cursor cursor) {
        return cursor.getString(2);
    }

}
