/*
 * Runs on the looper of the thread that constructed SuggestHomeView. Message 1 paints tile arg1
 * with its cached bitmap; message 2 rebuilds tiles from the local JSON file and loads cached
 * icons.
 */
package com.dalvovio.browser.suggestHomePage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.dalvovio.browser.view.AnimImageView;

/**
 * 从SuggestHomeView中调用
 * 
 */
class SuggestHandler extends Handler {
	final SuggestHomeView owner;

	SuggestHandler(SuggestHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			int index = msg.arg1;
			Bitmap bitmap = owner.bitmapCache.get(index);
			
			AnimImageView imageView = owner.imageViews[index];
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			imageView.setBackgroundDrawable(drawable);
			// Only the last tile's message, index 6 for seven tiles, restores home focus, unless
			// the home page has locked it.
			if (index == owner.imageViews.length - 1 && !owner.homePage.isFocusLocked()) {
				owner.requestHomeFocus();
			}
			
			break;
		case 2:
			owner.loadSuggestions(owner.getLocalSuggestData());
			owner.loadIcons(true);
			break;
		}
	}
}
