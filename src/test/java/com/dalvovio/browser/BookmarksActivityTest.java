/*
 * Checks the bookmarks grid with remote-style keys. A bookmark is stored through BookmarkDao
 * before launch, and the grid must show it with its title. MENU followed by DPAD_CENTER must
 * delete it and show the empty view, while DPAD_CENTER alone must finish the activity with the
 * bookmark's URL as its result.
 */
package com.dalvovio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvovio.browser.provider.BookmarkDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {
    private static final String URL = "http://www.pages.example/second.html";
    private BookmarksActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so the bookmark query has finished by
        // the time the main looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Out of touch mode, as with a remote control, key presses move and act on the grid's
        // selection.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        BookmarkDao.add(RuntimeEnvironment.getApplication().getContentResolver(), URL, "Second Page",
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        activity = Robolectric.setupActivity(BookmarksActivity.class);
        // Delivers the posted results so the grid is filled before any test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (GridView) activity.findViewById(R.id.bookmark_grid);
    }

    private void press(int keyCode) {
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Idles after each press so the key's effects, including any work it starts, land before
        // the next press or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedBookmarkShowsAndDeletingItShowsTheEmptyView() {
        assertEquals(1, grid.getChildCount());
        assertEquals("Second Page", ((TextView) grid.getChildAt(0).findViewById(R.id.label)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bookmark_empty).getVisibility());

        press(KeyEvent.KEYCODE_MENU);
        press(KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookmark_empty).getVisibility());
        // The test expects find to give -1 for a URL that has no bookmark.
        assertEquals(-1, BookmarkDao.find(activity.getContentResolver(), URL));
    }

    @Test
    public void choosingBookmarkReturnsItsUrl() {
        press(KeyEvent.KEYCODE_DPAD_CENTER);

        assertTrue(activity.isFinishing());
        assertEquals(BookmarksActivity.RESULT_URL, shadowOf(activity).getResultCode());
        assertEquals(URL, shadowOf(activity).getResultIntent().getStringExtra("url"));
    }
}
