/*
 * Inflates the bookmark layout into itself, hands its grid and empty note to a BookmarkController,
 * and starts the first load at once.
 */
package com.dalvovio.browser;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * Content of BookmarksActivity: the bookmark grid, or the empty note when there are none.
 */
@SuppressLint("ViewConstructor")
public class BookmarksView extends FrameLayout {
    private final BookmarkController controller;

    public BookmarksView(BookmarksActivity activity) {
        super(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.bookmarks_view, this);
        controller = new BookmarkController(activity, (GridView) root.findViewById(R.id.bookmark_grid),
                root.findViewById(R.id.bookmark_empty));
        controller.load();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing here ends the observer's reloads once the view leaves its window.
        controller.release();
        super.onDetachedFromWindow();
    }
}
