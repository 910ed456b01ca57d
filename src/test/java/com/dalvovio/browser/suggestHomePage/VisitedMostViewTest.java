/*
 * Checks VisitedMostView, which shows one tile per visited site from the visited records. The
 * first test records seven pages with different visit counts and expects the six most visited as
 * tiles in descending order. It then presses DOWN and CENTER on the first tile and expects that
 * page to be gone from the records. The second test checks tile width and placement on a 1280x720
 * tvdpi screen. Both tests run AsyncTasks inline and advance the main looper a second so the view
 * is filled before reading it.
 */
package com.dalvovio.browser.suggestHomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalvovio.browser.provider.VisitedContract;
import com.dalvovio.browser.provider.VisitedRecordDao;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VisitedMostViewTest {

    @Test
    public void tilesAreTheSixMostVisitedAndDeleteRemovesTheSite() {
        // Runs each AsyncTask on the calling thread, so record writes and the view's load finish
        // in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Leaves touch mode, so key events move focus between tiles.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContentResolver resolver = activity.getContentResolver();
        for (int page = 1; page <= 7; page++) {
            // Visits are page times 3 mod 8, giving pages 1 to 7 counts of 3, 6, 1, 4, 7, 2 and 5.
            // Sorted, that is 5, 2, 7, 4, 1, 6 with page 3 left out, which matches the titles
            // asserted below.
            for (int visit = 0; visit < (page * 3) % 8; visit++) {
                VisitedRecordDao.record(resolver, "http://www.pages.example/" + page + ".html", "Page " + page, null);
            }
        }

        VisitedMostView view = new VisitedMostView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < view.itemGroup.getChildCount(); i++) {
            titles.append(((VisitedMostItemView) view.itemGroup.getChildAt(i)).titleView.getText()).append(',');
        }
        assertEquals("Page 5,Page 2,Page 7,Page 4,Page 1,Page 6,", titles.toString());

        VisitedMostItemView first = (VisitedMostItemView) view.itemGroup.getChildAt(0);
        // DOWN and then CENTER on the first tile must remove Page 5's record.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Sorted by visits with a limit of six. Page 2 now leads, and Page 3 fills the sixth
        // place, so the count is still 6.
        Cursor c = resolver.query(VisitedContract.CONTENT_URI, new String[]{"title"}, null, null, "visits DESC LIMIT 6");
        c.moveToFirst();
        assertEquals("Page 2 of 6", c.getString(0) + " of " + c.getCount());
        c.close();
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-tvdpi")
    public void tilesLieWithinTheWindowAtTheirSize() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.setupActivity(Activity.class);
        for (int page = 1; page <= 2; page++) {
            VisitedRecordDao.record(activity.getContentResolver(), "http://www.pages.example/" + page + ".html", "Page " + page, null);
        }
        VisitedMostView view = new VisitedMostView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 240 dp at tvdpi density 1.33125 is round(319.5), which is 320 pixels.
        int width = Math.round(240 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 2; i++) {
            assertEquals(width, view.itemGroup.getChildAt(i).getWidth());
            assertTrue(view.itemGroup.getChildAt(i).getRight() <= view.getWidth());
        }
    }
}
