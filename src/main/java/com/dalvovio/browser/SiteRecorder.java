package com.dalvovio.browser;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvovio.browser.provider.HistoryContract;
import com.dalvovio.browser.provider.VisitedRecordDao;

/**
 * Records a site opened from the home page (such as live TV) among the visited sites, with its icon
 * and title, so it shows among the most visited.
 */
public final class SiteRecorder {
    private static SiteRecorder instance;

    private final ContentResolver resolver;

    private SiteRecorder(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized SiteRecorder getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the lasting instance holds no activity. The
            // first caller's context serves every later call.
            instance = new SiteRecorder(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts one more visit to site. */
    public void addSite(String site) {
        // Title and icon start as null. saveTitle and saveIcon fill them in later.
        VisitedRecordDao.record(resolver, site, null, null);
    }

    public void saveIcon(Bitmap icon, String site) {
        ContentValues values = new ContentValues();
        values.put("thumbnail", VisitedRecordDao.toPng(icon));
        update(site, values);
    }

    public void saveTitle(String site, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        update(site, values);
    }

    private void update(String site, ContentValues values) {
        // Changes every row with exactly this url. Without an earlier addSite or visit there is no
        // row, and nothing is saved.
        resolver.update(HistoryContract.CONTENT_URI, values, "url = ?", new String[]{site});
    }
}
