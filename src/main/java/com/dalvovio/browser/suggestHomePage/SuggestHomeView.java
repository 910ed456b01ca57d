/*
 * A RelativeLayout that lays out recommended-site tiles three to a column in a horizontal scroll
 * view and tracks which tile focus should return to. JSON arrives through onDataLoaded, or after a
 * cancelled load from the local web.json via handler message 2. loadSuggestions turns it into
 * items and tiles, then loadIcons starts IconLoaderThread, which fills bitmapCache and posts one
 * message per tile for SuggestHandler to paint. items, imageViews and bitmapCache share tile
 * indexes, so loadSuggestions must run before loadIcons.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;
import com.dalvovio.browser.view.AnimImageView;
import com.dalvovio.browser.view.MyHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestHomeView extends RelativeLayout implements SuggestCallback {

	private MyHorizontalScrollView scrollView;
	private RelativeLayout container;
	
	/**
	 * Parsed tiles in layout order; index i sits at column i / 3, row i % 3.
	 */
	List<TopicItem> items;
	
	private boolean paused = false;
	private boolean loaded = false;
	private boolean refreshing = false;
	private TimeOutWatcher timeOutWatcher;
	
	/**
	 * The tile requestHomeFocus gives focus back to; set by tile focus, top and bottom listeners.
	 */
	View focusView;
	/**
	 * Created during construction, so its messages run on the constructing thread's looper.
	 */
	Handler messageHandler = new SuggestHandler(this);
	BrowserController controller;
	AnimImageView[] imageViews;
	CustomHomePage homePage;
	PopupWindow popup;
	Context context;
	
	/**
	 * Tile index to loaded icon, written by IconLoaderThread and read by SuggestHandler.
	 */
	Map<Integer, Bitmap> bitmapCache;

	public SuggestHomeView(Context context,CustomHomePage homePage) {
		super(context);
		this.context = context;
		this.items = new ArrayList<TopicItem>();
		this.homePage = homePage;
		this.bitmapCache = new HashMap<Integer, Bitmap>();
		
		initViews();
	}
	

	public void setOnTimeOutWatcher(TimeOutWatcher listener) {			
		timeOutWatcher = listener;	
	}
	
	/**
	 * 获取推荐清单
	 */
	final String getLocalSuggestData() {
		// Returns readFile's result for web.json under the app's files directory; message 2 feeds
		// it to loadSuggestions.
		File file = new File(context.getFilesDir().getAbsolutePath()+"/json/web.json");
		return SuggestLoadTask.readFile(file);
	}
	
	void loadSuggestions(String json) {		
		// A reload replaces the tiles of the last load.
		container.removeAllViews();
		items = SuggestLoadTask.parseSuggestJson(json);
		final int size = items.size();
		imageViews = new AnimImageView[size];
		
		// Ceiling of size / 3: 7 tiles give 7 / 3 + 1 = 3 columns, 6 tiles give 2.
		int columns  = (size % 3 == 0) ? (size / 3) : (size / 3 + 1);
		
		scrollView.setColumnCount(columns);
		
		int width = (int)getResources().getDimension(R.dimen.web_suggest_shadow_width);
		int height = (int)getResources().getDimension(R.dimen.web_suggest_shadow_height);
		
		for (int i = 0; i < size; i++) {
			TopicItem item = items.get(i);
			AnimImageView imageView = new AnimImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Tile 4, for example, lands at column 1 and row 1, one tile width right and one
			// height down.
			params.leftMargin = (i / 3) * width;
			if (i % 3 == 0) {
				imageView.setRowNum(0);
				params.topMargin = 0;
				// Only top-row tiles get the up handler and only bottom-row tiles the down
				// handler, so homePage.focusUp and focusDown are reached only from those edges.
				imageView.setOnTopUpListener(new TopUpListener(this, imageView));
			} else if (i % 3 == 1) {
				params.topMargin = height * 1;
				imageView.setRowNum(1);
			} else if (i % 3 == 2) {
				imageView.setRowNum(2);
				params.topMargin = height * 2;
				imageView.setOnBottomDownListener(new BottomDownListener(this, imageView));
			}
			imageView.setColumnNum(i / 3);
			imageView.setUrl(item.getUrl());
			imageView.setContainer(container);
			// Tiles without a URL show their icon resource at once, before IconLoaderThread's
			// message arrives.
			if (item.getUrl() == null) {
				imageView.setBackgroundResource(item.getIconResource());
			}
			imageView.setFocusable(true);
			
			imageView.setOnSuggestClickListener(new SuggestClickListener(this));
			imageView.setOnVisitMostClickListener(new VisitMostClickListener(this));
			imageView.setFocusChangeListener(new FocusChangeListener(this));			
			
			// 记住第一个是有焦点的
			if (imageView.getColumnNum() == 0 && imageView.getRowNum() == 0) {
				focusView = imageView;
				imageView.setBackgroundResource(item.getIconResource());
			}
			imageViews[i] = imageView;
			
			container.addView(imageView, params);
		}
	}

	void loadIcons(boolean useCache) {	
		// Each call starts a new thread; icons are painted as its messages arrive.
		new IconLoaderThread(this, useCache).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (focusView == null) {
				return super.onKeyDown(keyCode, event);
			}
			if (focusView instanceof AnimImageView) {
				AnimImageView imageView = (AnimImageView) focusView;
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && imageView.getColumnNum() == 0) {
					focusView = imageView;
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && imageView.getColumnNum() == scrollView.getColumnCount() - 1) {
					focusView = imageView;
				}
			}
			
		}
		
		// Left and right keys always end in the default handling as well.
		return super.onKeyDown(keyCode, event);
	}
	
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.web_suggest_layout, this);
		container = findViewById(R.id.mGroup);
		scrollView = findViewById(R.id.mScroll);
	}

	
	void showPopup(View anchor) {
		// Only one popup at a time: PopupDismissListener resets popup to null on dismiss.
		if (popup == null) {
			popup = new PopupWindow(SuggestHomeView.this);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setFocusable(true);
			popup.setTouchable(true);
			// 设置PopupWindow的进入和退出动画
			popup.setAnimationStyle(R.style.popup_anim_style_right_in_left_out);
			
			VisitedMostView visitedMostView = new VisitedMostView(context);
			visitedMostView.setOnPageGoListener(new PageGoListener(this));
			
			popup.setOnDismissListener(new PopupDismissListener(this));
			popup.setContentView(visitedMostView);
			popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}
	
	
	public void requestHomeFocus() {
		if (focusView != null) {
			// Made focusable, also in touch mode, first because requestFocus does not move focus
			// to a view that cannot take it.
			focusView.setFocusable(true);
			focusView.setFocusableInTouchMode(true);
			focusView.requestFocus();
		}
	}

	public void setContoller(BrowserController contoller) {
		this.controller = contoller;
	}


	@Override
	public void onDataLoaded(int code, String jsonData) {
		// Only code 0 builds tiles; loaded is set for any code.
		loaded = true;
		switch (code) {
		case 0: {
			loadSuggestions(jsonData);
			// If the data changed, icons are downloaded again instead of read from the
			// cache.
			loadIcons(!refreshing);
			break;
		}
		}
	}
	

	@Override
	public void onDataChecked(int code, boolean changed) {
		// Checks are ignored while paused, so refreshing keeps its last value.
		if (!paused) { 
			switch (code) {
			case 0: {
				refreshing = changed;
				break;
			}
			}
		}
	}

	@Override
	public void onLoadCancelled() {
		// After a cancelled load the tiles come from the local file with cached icons, through
		// message 2.
		loaded = false;
		refreshing = false;
		sendRefreshMessage();
	}
	

	public void sendRefreshMessage() {
		messageHandler.sendEmptyMessage(2);
	}

	

	
}
