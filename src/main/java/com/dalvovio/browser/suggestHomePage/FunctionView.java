/*
 * Builds a row of four function tiles that each open a browser screen through the controller when
 * clicked. Gaining focus enlarges a tile, records its index and reports it to the home page;
 * losing focus shrinks it, and the animation listeners show or hide the tile's shadow. Key
 * dispatch turns up and down into home page moves and right from the last tile into page position
 * 1. setContoller must be called before any click.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;

public class FunctionView extends RelativeLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	private Context context;
	private FunctionItem settingItem; // 设置
	private FunctionItem downloadItem; // 下载
	private FunctionItem historyItem; // 历史
	private FunctionItem bookmarksItem; // 书签
	private ImageView topEdge; // 顶部边缘图片
	private ImageView centerEdge;
	private ImageView bottomEdge;
	private BrowserController controller;
	private CustomHomePage homePage;

	public FunctionView(Context context, CustomHomePage homePage) {
		super(context);
		this.context = context;
		this.homePage = homePage;
		initViews();
	}

	public void setContoller(BrowserController controller) {
		this.controller = controller;
	}

	private void initViews() {
		View styleSelectView = LayoutInflater.from(context).inflate(
				R.layout.functionview_layout, null);
		this.settingItem = styleSelectView
				.findViewById(R.id.setting);
		// Each tile gets its own background index, 0 to 3 in layout order.
		this.settingItem.setViewBackground(0);
		this.downloadItem = styleSelectView
				.findViewById(R.id.download);
		this.downloadItem.setViewBackground(1);
		this.historyItem = styleSelectView
				.findViewById(R.id.history);
		this.historyItem.setViewBackground(2);
		this.bookmarksItem = styleSelectView
				.findViewById(R.id.bookmarks);
		this.bookmarksItem.setViewBackground(3);
		topEdge = styleSelectView.findViewById(R.id.top_edge);
		centerEdge = styleSelectView
				.findViewById(R.id.center_edge);
		bottomEdge = styleSelectView
				.findViewById(R.id.bottom_edge);

		addView(styleSelectView);
		settingItem.setOnClickListener(this);
		downloadItem.setOnClickListener(this);
		historyItem.setOnClickListener(this);
		bookmarksItem.setOnClickListener(this);

		downloadItem.setOnFocusChangeListener(this);
		downloadItem.setFocusable(true);
		historyItem.setOnFocusChangeListener(this);
		historyItem.setFocusable(true);
		bookmarksItem.setOnFocusChangeListener(this);
		bookmarksItem.setFocusable(true);
		settingItem.setOnFocusChangeListener(this);
		settingItem.setFocusable(true);
		setClickable(false);
		// Lets enlarged tiles draw over the padding instead of being clipped.
		setClipToPadding(false);
	}

	public void requestFirstFocus() {
		settingItem.requestFocus();
	}

	/**
	 * Index of the focused tile, 0 to 3 in the same order as the background indexes; set in
	 * onFocusChange.
	 */
	private int focusIndex = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys taken by the branches below are reported as consumed, releases included, so
		// children never see them; left on the first tile is swallowed, press and release alike.
		boolean hasProcessed = true;
		if (bookmarksItem.hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Right on the last tile moves the home page instead of searching for focus; its
			// release goes to super.
			homePage.setPagePosition(1);
		} else if (settingItem.hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			// do nothing
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Up and down move the whole home page on press only, whichever tile has focus.
				homePage.moveDown();
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				homePage.moveUp();
			}
		} else {
			hasProcessed = super.dispatchKeyEvent(event);
		}
		return hasProcessed;
	}

	/** 放大View */
	private void enlargeItem(final FunctionItem view) {
		Animation scale_anim = AnimationUtils.loadAnimation(context,
				R.anim.my_enlarge_anim);
		scale_anim.setAnimationListener(new EnlargeAnimationListener(this, view));
		// Fill-after keeps the tile at its enlarged scale once the animation ends.
		scale_anim.setFillAfter(true);
		// Cancels any running shrink on the tile before the new animation is attached.
		view.clearAnimation();
		view.setAnimation(scale_anim);
		scale_anim.start();
	}

	/** 缩小View */
	private void shrinkItem(final FunctionItem view) {
		Animation scale_anim = AnimationUtils.loadAnimation(context,
				R.anim.my_shrink_anim);
		scale_anim.setAnimationListener(new ShrinkAnimationListener(this, view));
		// Fill-after keeps the tile at its shrunk scale after the animation.
		scale_anim.setFillAfter(true);
		view.clearAnimation();
		view.startAnimation(scale_anim);
		scale_anim.start();
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		if (focused) {
			if (view == settingItem) {
				focusIndex = 0;
				enlargeItem(settingItem);
			} else if (view == downloadItem) {
				focusIndex = 1;
				enlargeItem(downloadItem);
			} else if (view == historyItem) {
				focusIndex = 2;
				enlargeItem(historyItem);
			} else if (view == bookmarksItem) {
				focusIndex = 3;
				enlargeItem(bookmarksItem);
			}
			// Called for any focused view passed in, after the tile-specific enlarge.
			homePage.setFocusView(view);
			// Raises the tile above its siblings so its enlarged form is not drawn under them.
			view.bringToFront();
		} else {
			if (view == settingItem) {
				shrinkItem(settingItem);
			} else if (view == downloadItem) {
				shrinkItem(downloadItem);
			} else if (view == historyItem) {
				shrinkItem(historyItem);
			} else if (view == bookmarksItem) {
				shrinkItem(bookmarksItem);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == settingItem) {
			// Requires setContoller to have been called first.
			controller.openSettings();
		} else if (v == downloadItem) {
			controller.openDownloads();
		} else if (v == historyItem) {
			controller.openHistory();
		} else if (v == bookmarksItem) {
			controller.openBookmarks();
		}
	}
}
