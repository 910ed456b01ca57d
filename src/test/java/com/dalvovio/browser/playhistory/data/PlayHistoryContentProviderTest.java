package com.dalvovio.browser.playhistory.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryContentProviderTest {
    @Test
    public void storesAndReturnsRowsUntilClearAll() {
        Context context = RuntimeEnvironment.getApplication();
        PlayHistoryItem item = new PlayHistoryItem();
        item.setUrl("http://www.pages.example/film.html");
        item.setTitle("Sample Film");
        item.setCurrentPlayTime(5000);
        PlayHistoryCleaner store = new PlayHistoryCleaner(context);
        store.save(item);
        try (Cursor rows = context.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("Sample Film", rows.getString(rows.getColumnIndexOrThrow("title")));
            assertEquals(5000, rows.getInt(rows.getColumnIndexOrThrow("current_play_time")));
        }
        store.clearAll();
        try (Cursor rows = context.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
