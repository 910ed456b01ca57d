/*
 * Builds the film/TV home page: an album tile, live and category tiles and eight hot-content
 * tiles, then starts three suggest loads two seconds later. Each load's callback hands its string
 * to the handler, which parses it into dataMap and fills the tiles. Clicks on the album and
 * category tiles open full-screen popups built from dataMap. Each popup field is non-null only
 * while that popup is showing, so repeated clicks do nothing, and its dismiss listener resets it.
 * Focus changes report the focused view to the home page, and up or down at the row edges move the
 * home page.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.LiveStreamManager;
import com.dalvovio.browser.R;
import com.dalvovio.browser.SiteRecorder;
import com.dalvovio.browser.image.ImageLoader;
import com.dalvovio.browser.view.ActionCallback;
import com.dalvovio.browser.view.VoidCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilmTvHomeView extends FrameLayout implements View.OnClickListener {

	private Context context;
	FilmTvSpecialView specialView;
	/**
	 * Hot tiles in the order row00 to row03, then row10 to row13; tile i shows the i-th hot video.
	 */
	private List<FilmTvContentView> contentViews;
	/**
	 * Values are List<VideoItem> under SPECIAL and HOT and Map<Category, List<VideoItem>> under
	 * CATEGORY, as the casts in onClick and showHotItems assume.
	 */
	Map<HomeDataType, Object> dataMap;
	/**
	 * Started on its own thread once the album data names albumBg; the static albumBackground it
	 * fills is cleared on detach.
	 */
	Runnable loadBgTask = new LoadAlbumBackgroundTask(this);
	/**
	 * Background image address taken from the album data and read by loadBgTask.
	 */
	String albumBg;
	/**
	 * Static, so one bitmap is shared by every FilmTvHomeView; LoadAlbumBackgroundTask skips
	 * loading while it is set.
	 */
	public static Bitmap albumBackground;
	BrowserController controller;
	CustomHomePage homePage;
	private View.OnClickListener itemClickListener = new HomeItemClickListener(
			this);
	private VoidCallback topUpListener = new HomeTopUpListener(this);
	private ActionCallback bottomDownListener = new HomeBottomDownListener(this);
	private OnFocusChangeListener focusListener = new HomeFocusChangeListener(
			this);
	/**
	 * Created on the constructing thread, so messages from the data callbacks are handled there.
	 */
	Handler handler = new HomeMessageHandler(this);
	PopupWindow categoryPopup = null;
	PopupWindow albumPopup = null;

	public FilmTvHomeView(Context context, CustomHomePage homePage) {
		super(context);
		this.context = context;
		this.homePage = homePage;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(createView(), params);

		// 延时启动加载数据
		// Loading starts two seconds after construction, so dataMap stays null until then and
		// clicks on the tiles do nothing.
		new Handler().postDelayed(new HomeLoadDataTask(this), 2000L);
	}

	public void setController(BrowserController controller) {
		this.controller = controller;
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// A fresh map on each call drops earlier results; it must exist before the handler stores
		// parsed data.
		dataMap = new HashMap<HomeDataType, Object>();
		// Only the album load is wrapped, so a failure starting it still lets the hot and category
		// loads start.
		try {
			// 加载专辑数据
			SuggestLoadTask task = new SuggestLoadTask(context,
					new SpecialDataCallback(this), 4);
			task.execute(new Void[] { null });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 加载热播文件数据
		SuggestLoadTask task = new SuggestLoadTask(context, new HotDataCallback(
				this), 3);
		task.execute(new Void[] { null });
		// 加载分类列表数据
		task = new SuggestLoadTask(context, new CategoryDataCallback(this), 5);
		task.execute(new Void[] { null });
	}

	private View createView() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.film_tv,
				null);
		RelativeLayout rootLayout = rootView
				.findViewById(R.id.film_tv_root);
		specialView = rootView.findViewById(R.id.special);
		specialView.setTag("mSpecial");
		specialView.setOnClickListener(this);
		specialView.setFocusChangeListener(focusListener);
		FilmTvLiveCategoryView live = rootView
				.findViewById(R.id.live);
		FilmTvLiveCategoryView category = rootView
				.findViewById(R.id.category);

		live.setOnClickListener(this);
		live.setFocusChangeListener(focusListener);
		category.setOnClickListener(this);
		category.setFocusChangeListener(focusListener);
		FilmTvContentView fs00 = rootView
				.findViewById(R.id.row00);
		FilmTvContentView fs01 = rootView
				.findViewById(R.id.row01);
		FilmTvContentView fs02 = rootView
				.findViewById(R.id.row02);
		FilmTvContentView fs03 = rootView
				.findViewById(R.id.row03);

		FilmTvContentView fs10 = rootView
				.findViewById(R.id.row10);
		FilmTvContentView fs11 = rootView
				.findViewById(R.id.row11);
		FilmTvContentView fs12 = rootView
				.findViewById(R.id.row12);
		FilmTvContentView fs13 = rootView
				.findViewById(R.id.row13);
		contentViews = new ArrayList<FilmTvContentView>();
		contentViews.add(fs00);
		contentViews.add(fs01);
		contentViews.add(fs02);
		contentViews.add(fs03);
		contentViews.add(fs10);
		contentViews.add(fs11);
		contentViews.add(fs12);
		contentViews.add(fs13);
		// Must come after contentViews is filled, since it walks that list.
		bindFocusListeners();

		specialView.setOnTopUpListener(topUpListener);
		live.setOnBottomDownListener(bottomDownListener);
		category.setOnBottomDownListener(bottomDownListener);

		// Only FilmTvContentView instances that are direct children of film_tv_root get both edge
		// callbacks here.
		for (int i = 0; i < rootLayout.getChildCount(); i++) {
			if (rootLayout.getChildAt(i) instanceof FilmTvContentView) {
				((FilmTvContentView) rootLayout.getChildAt(i))
						.setOnTopUpListener(topUpListener);
				((FilmTvContentView) rootLayout.getChildAt(i))
						.setOnBottomDownListener(bottomDownListener);
			}
		}
		return rootView;
	}

	private void bindFocusListeners() {
		for (int i = 0; i < contentViews.size(); i++) {
			contentViews.get(i).setFocusChangeListener(focusListener);
		}
	}

	final void showHotItems() {
		// Returns without change until loadData has made dataMap and a hot list has been stored.
		if (this.dataMap != null) {
			if (this.dataMap.get(HomeDataType.HOT) == null) {
				return;
			}
			try {
				// Walks all eight tiles; with a shorter hot list get(i) throws and the catch
				// leaves the rest untouched, so five videos fill tiles 0 to 4.
				for (int i = 0; i < this.contentViews.size(); i++) {
					VideoItem video = ((List<VideoItem>) this.dataMap
							.get(HomeDataType.HOT)).get(i);
					this.contentViews.get(i).setFilmInfo(video.title,
							video.subtitle);
					this.contentViews.get(i).setTag(video);
					// The click listener is set only once a tile has its video tag, which
					// HomeItemClickListener reads.
					this.contentViews.get(i).setOnClickListener(
							this.itemClickListener);
					ImageLoader.load(this.contentViews.get(i).getImageView(),
							video.imageUrl, R.drawable.hot_default);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	public void requestSpecialFocus() {
		specialView.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.special:// 专辑
			// Ignored until the album data has arrived; the popup opens at position 0 with the
			// album background address.
			if (dataMap != null && dataMap.get(HomeDataType.SPECIAL) != null) {
				showAlbumPopup(v, (List<VideoItem>) dataMap
						.get(HomeDataType.SPECIAL), albumBg, 0, true);
			}
			break;
		case R.id.live:// 直播
			// Opens live streaming and records the live site, with its icon and title, in
			// SiteRecorder.
			LiveStreamManager.getInstance().open(this.getContext());
			SiteRecorder.getInstance(getContext())
					.addSite("broadcast.example");
			SiteRecorder
					.getInstance(getContext())
					.saveIcon(BitmapFactory.decodeResource(getResources(),
							R.drawable.zhibo), "broadcast.example");
			SiteRecorder
					.getInstance(getContext())
					.saveTitle("broadcast.example",
							getResources().getString(R.string.title_guide_livetv));
			break;
		case R.id.category:// 分类
			// Ignored until the category map has arrived; the popup opens on the MOVIE category.
			if (dataMap != null && dataMap.get(HomeDataType.CATEGORY) != null) {
				showCategoryPopup(v, (Map<Category, List<VideoItem>>) dataMap
						.get(HomeDataType.CATEGORY), Category.MOVIE, -1, true);
			}
			break;
		default:
			break;
		}
	}

	/** 弹出专辑和视频列表 */
	private void showAlbumPopup(View v, List<VideoItem> videos,
			String backgroundUrl, int position, boolean withAnim) {
		// A call while the popup is showing does nothing, so that call's arguments are dropped.
		if (albumPopup == null) {
			albumPopup = new PopupWindow(this);
			if (withAnim) {
				albumPopup
						.setAnimationStyle(R.style.popup_anim_style_right_in_left_out);
			}
			// A non-null background is set because PopupWindow uses it for outside-touch and Back
			// handling on older Android versions.
			albumPopup.setBackgroundDrawable(new BitmapDrawable());
			albumPopup.setHeight(LayoutParams.MATCH_PARENT);
			albumPopup.setWidth(LayoutParams.MATCH_PARENT);
			// Focusable, so the popup takes D-pad keys away from the home view while it is up.
			albumPopup.setFocusable(true);
			albumPopup.setTouchable(true);
			SpecialTopicView albumView = new SpecialTopicView(context,
					controller, videos, backgroundUrl, position);
			albumView.setOnAlbumItemClick(new AlbumItemClickListener(this));
			albumView.setOnBackListener(new AlbumBackListener(this));
			// Clears albumPopup on every dismissal, whether by item action, Back or outside touch.
			albumPopup.setOnDismissListener(new AlbumPopupDismissListener(this));
			albumPopup.setContentView(albumView);
			albumPopup
					.showAtLocation(v, Gravity.CENTER | Gravity.CENTER, 0, 0);
		}
	}

	/** 弹出分类列表 */
	public void showCategoryPopup(View v,
			Map<Category, List<VideoItem>> dataMap, Category category,
			int index, boolean withAnim) {
		// Same null guard as the album popup; CategoryPopupDismissListener resets the field.
		if (categoryPopup == null) {
			categoryPopup = new PopupWindow(this);
			if (withAnim) {
				categoryPopup
						.setAnimationStyle(R.style.popup_anim_style_right_in_left_out);
			}
			categoryPopup.setBackgroundDrawable(new BitmapDrawable());
			categoryPopup.setHeight(LayoutParams.MATCH_PARENT);
			categoryPopup.setWidth(LayoutParams.MATCH_PARENT);
			categoryPopup.setFocusable(true);
			categoryPopup.setTouchable(true);
			CategorySuggestLayout categoryView = new CategorySuggestLayout(
					context, controller, dataMap, category, index);
			categoryView.setOnCategoryItemClick(new CategoryItemClickListener(
					this));
			categoryView.setOnCategorySuggestBack(new CategoryBackListener(this));
			categoryPopup
					.setOnDismissListener(new CategoryPopupDismissListener(
							this));
			categoryPopup.setContentView(categoryView);
			categoryPopup.showAtLocation(v, Gravity.CENTER | Gravity.CENTER, 0,
					0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With the shared bitmap gone, the next album load builds a new background rather than
		// reusing the old one.
		albumBackground = null;
	}

}
