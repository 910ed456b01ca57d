/*
 * Background thread that fills SuggestHomeView.bitmapCache with one bitmap per tile, keyed by the
 * tile's index in items. After each one it posts message 1 with that index to messageHandler,
 * where SuggestHandler paints it. The handler looks the index up in imageViews, so loadSuggestions
 * must have built the tiles first.
 */
package com.dalvovio.browser.suggestHomePage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.dalvovio.browser.R;

import java.io.File;

/**
 * 从SuggestHomeView中调用
 * 
 */
class IconLoaderThread extends Thread {
	final SuggestHomeView owner;
	private final boolean useCache;

	IconLoaderThread(SuggestHomeView owner, boolean useCache) {
		this.owner = owner;
		this.useCache = useCache;
	}

	@Override
	public void run() {
		// Starts at index 1: tile 0 already got its icon resource in loadSuggestions.
		for (int i = 1; i < owner.items.size(); i++) {
			TopicItem item = owner.items.get(i);
			Bitmap bitmap = null;
			try {
				if (useCache) {
					// 使用本地缓存数据如果没有就下载一份
					String filePath = owner.context.getFilesDir().getAbsolutePath()+"/icon/webs/"+ item.getId() +".jpg";
					File image = new File(filePath);
					// With no cached file, the image is downloaded for display and downloadFile is
					// called with the same directory.
					if (!image.exists()) {
						bitmap = SuggestLoadTask.downloadBitmap(item.getImageUrl());
						SuggestLoadTask.downloadFile(item.getId(), item.getImageUrl(), owner.context.getFilesDir().getAbsolutePath()+"/icon/webs/");
					} else {
						bitmap =  BitmapFactory.decodeFile(filePath);
					}
				} else {	
					if (item.getImageUrl() != null) {
						bitmap = SuggestLoadTask.downloadBitmap(item.getImageUrl());
						SuggestLoadTask.downloadFile(item.getId(), item.getImageUrl(), owner.context.getFilesDir().getAbsolutePath()+"/icon/webs/");
					} else {
						if (item.getIconResource() != 0) {
							final BitmapDrawable drawable = (BitmapDrawable) owner.getResources().getDrawable(item.getIconResource());
							bitmap = drawable.getBitmap();						
						} else {
							bitmap = null;
						}
					}		
					
				}
				// Any bitmap still null, including a missing icon resource, falls back to the
				// default image.
				if (bitmap == null) 				
					bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.browse_default_img);
				// Items without an image url use their index resource, when they have one,
				// overriding anything loaded above.
				if (item.getImageUrl() == null && item.getIconResource() != 0) 			
					bitmap =  BitmapFactory.decodeResource(owner.context.getResources(), item.getIconResource());
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// Stored and posted even after an exception, so the tile is still painted, possibly
			// with a null bitmap.
			owner.bitmapCache.put(i, bitmap);
			Message message = new Message();
			message.arg1 = i;
			message.what = 1;
			owner.messageHandler.sendMessageDelayed(message, 500);
		}
	}
	
}
