/*
 * Shows a BookmarksView as the whole screen and, once finishWithUrl is called, returns the chosen
 * URL to the starting activity as an Intent extra named "url" with result code RESULT_URL.
 */
package com.dalvovio.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BookmarksActivity extends Activity {
	
	public static int RESULT_NONE = 0;
	public static int RESULT_HISTORY = 1;
	public static int RESULT_URL = 2;
	
	private BookmarksView contentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = new BookmarksView(this);
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}
	
	public void finishWithUrl (String url, boolean isHistoty) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		setResult(RESULT_URL, intent);
		finish();
	}
	

}
