/*
 * Resolves a background bitmap for a SpecialTopicView and only assigns it to owner.background,
 * leaving drawing to whatever reads that field.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dalvovio.browser.R;
import com.dalvovio.browser.image.BitmapManager;
import com.dalvovio.browser.image.BitmapUtils;

/**
 * Sets owner.background from the bitmap stored for owner.backgroundUrl, or else from the default
 * album image. Errors are only logged.
 */
class BitmapLoader implements Runnable {
	final SpecialTopicView owner;

	BitmapLoader(SpecialTopicView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			
			Bitmap bitmap = BitmapManager.getInstance(owner.getContext()).getBitmap(owner.backgroundUrl);
			if (bitmap != null) {
				owner.background = BitmapUtils.convert(bitmap);
			}
			// Reached with a null field when no bitmap is stored for the URL and none was set
			// before, or when conversion gave null; a background set by an earlier run is kept.
			if (owner.background == null) {		
				Resources res = owner.getResources();
				BitmapDrawable drawable = (BitmapDrawable) res.getDrawable(R.drawable.album_default_bg);
				owner.background = BitmapUtils.convert(drawable.getBitmap());
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
