/*
 * Reads the most-visited records in the background and fills the owner's bean list. It then
 * signals the owner's handler twice. Message 1 is sent once urls and titles are in place, or at
 * once if the result is empty, so the view builds its layout. Message 2 is sent after the
 * thumbnails are decoded, so the items get their images.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.dalvovio.browser.provider.VisitedContract;

import java.util.ArrayList;

class LoadVisitedTask extends AsyncTask<Void, Void, Cursor> {

	LoadVisitedTask(VisitedMostView visitedMostView) {
		super();
		this.visitedView = visitedMostView;
	}

	private final VisitedMostView visitedView;

	@Override
	protected Cursor doInBackground(Void... params) {
		ContentResolver resolver = visitedView.context.getContentResolver();
		Cursor c = null;
		try {
			String[] projections = new String[]{"url", "title", "thumbnail"};
			// Sorts by visit count, highest first, and caps the result at six rows, so at most six
			// items are built.
			String sortOrder = "visits DESC LIMIT 6";

			c = resolver.query(VisitedContract.CONTENT_URI, projections, null,
					null, sortOrder);

			// With no rows, beans is not touched (null on a first load), and message 1 makes
			// initView show only the empty hint.
			if (c == null || c.getCount() == 0) {
				visitedView.handler.obtainMessage(1).sendToTarget();
				return null;
			}
			visitedView.beans = new ArrayList<VideoItem>();
			while (c.moveToNext()) {
				VideoItem bean = new VideoItem();
				String url = c.getString(c.getColumnIndex("url"));
				String title = c.getString(c.getColumnIndex("title"));
				byte[] imageData = c.getBlob(c.getColumnIndex("thumbnail"));
				bean.id = url;
				bean.title = title;
				bean.imageData = imageData;
				visitedView.beans.add(bean);
			}
			// Sent before decoding, so the layout appears without waiting for the bitmaps.
			visitedView.handler.obtainMessage(1).sendToTarget();

			for (int i = 0; i < visitedView.beans.size(); i++) {
				VideoItem bean = visitedView.beans.get(i);
				if (bean.imageData != null) {
					bean.image = visitedView.decodeThumbnail(bean.imageData);
				} else {
					bean.image = null;
				}
			}
			// refreshItems now binds each bean, with its image or none, to the item at the same
			// index.
			visitedView.handler.obtainMessage(2).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed here whether the query succeeded or threw.
			if (c != null) {
				c.close();
			}
		}
		return c;
	}
}
