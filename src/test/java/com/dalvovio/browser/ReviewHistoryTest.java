/*
 * Tests ReviewHistory, a view that lists the history provider's visited pages, inside a plain
 * Activity. setUp runs AsyncTasks on the calling thread and leaves touch mode so keys move the
 * list's selection. visit records a page through VisitedRecordDao with a 5 ms pause, so each
 * visit's time comes after the one before. showHistory sets the view and lets the looper run one
 * second for it to fill, and press sends a down and an up to the list.
 */
package com.dalvovio.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalvovio.browser.provider.HistoryContract;
import com.dalvovio.browser.provider.VisitedRecordDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ReviewHistoryTest {
    private Activity activity;
    private final List<String> opened = new ArrayList<String>();

    @Before
    public void setUp() {
        // Runnable::run executes each task inline, so the history loads without any background
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.setupActivity(Activity.class);
    }

    private void visit(String url, String title) throws InterruptedException {
        VisitedRecordDao.record(activity.getContentResolver(), url, title, null);
        Thread.sleep(5);
    }

    private ReviewHistory showHistory() {
        // opened::add collects each URL the view asks to open.
        ReviewHistory history = new ReviewHistory(activity, opened::add);
        activity.setContentView(history);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return history;
    }

    private void press(ReviewHistory history, int keyCode) {
        history.historyList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        history.historyList.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedPagesListNewestFirstGroupedByDay() throws Exception {
        ContentValues old = new ContentValues();
        old.put("url", "http://www.pages.example/old.html");
        old.put("title", "Old");
        // Dated two days back, so it falls on another day than the pages visited now.
        old.put("date", System.currentTimeMillis() - Duration.ofDays(2).toMillis());
        old.put("visits", 1);
        activity.getContentResolver().insert(HistoryContract.CONTENT_URI, old);
        visit("http://www.pages.example/a.html", "A");
        visit("http://www.pages.example/b.html", "B");
        // Revisiting a.html updates its single entry: the expected list has "A again" first, then
        // B, then Old, each prefixed with its entry type.
        visit("http://www.pages.example/a.html", "A again");

        ReviewHistory history = showHistory();

        StringBuilder rows = new StringBuilder();
        for (HistoryEntry entry : history.items) {
            rows.append(entry.type).append(' ').append(entry.title).append(';');
        }
        assertEquals("4 A again;0 B;4 Old;", rows.toString());
    }

    @Test
    public void centerOpensAndDeleteColumnRemovesEntry() throws Exception {
        visit("http://www.pages.example/a.html", "A");
        visit("http://www.pages.example/b.html", "B");
        ReviewHistory history = showHistory();

        // Center on the first row opens b.html, the newest visit.
        press(history, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("[http://www.pages.example/b.html]", opened.toString());

        // Right moves to the delete column; center then removes b.html from the list and from the
        // provider, leaving only a.html.
        press(history, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(history, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, history.historyList.getCount());
        Cursor c = activity.getContentResolver().query(HistoryContract.CONTENT_URI, new String[]{"url"}, null, null, null);
        c.moveToFirst();
        assertEquals("1 http://www.pages.example/a.html", c.getCount() + " " + c.getString(0));
        c.close();
    }
}
