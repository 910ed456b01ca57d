/*
 * A focusable tile for one most-visited page, showing its thumbnail and title. Its shadow overlay,
 * toggled by the key listener, decides whether a press opens the page or deletes it. Gaining focus
 * records the tile's index as the selection of its container and of any enclosing
 * VistedMostHorizontalScrollView, then scales the tile up. Losing focus scales it back down.
 * removeItem moves focus to the nearest still-visible sibling using the visibleViews array shared
 * by the row. If no sibling is visible, it hides this tile and fires the none listener instead.
 */
package com.dalvovio.browser.suggestHomePage;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.provider.VisitedRecordDao;
import com.dalvovio.browser.view.MyLinearLayout;
import com.dalvovio.browser.view.VistedMostHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class VisitedMostItemView extends FrameLayout implements View.OnFocusChangeListener {
	Context context;
	ImageView imageView;
	View shadowView;
	View trashView;
	VideoItem bean;
	TextView titleView;
	MyLinearLayout container;
	List<OnPageGoListener> pageGoListeners = new ArrayList<OnPageGoListener>();
	private OnItemShowNoneListener noneListener;
	/**
	 * Shared with every sibling and indexed by child position in the container; true means the
	 * tile is still shown.
	 */
	boolean[] visibleViews;
	private final float focusScale = 1.35f;
	/**
	 * The tile marked for deletion; the shrink animation's end listener hides it and then clears
	 * this field.
	 */
	View focusedView = null;
	View contentView;
	public VisitedMostItemView(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * 初始化视图
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.visited_most_item, null);
		this.contentView = view.findViewById(R.id.content);
		this.imageView = view.findViewById(R.id.mImageView);
		this.shadowView = view.findViewById(R.id.shadow);
		this.trashView = view.findViewById(R.id.trash);
		this.titleView = view.findViewById(R.id.title);
		addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setFocusable(true);
		this.setOnFocusChangeListener(this);
		
		this.setOnKeyListener(new VisitedMostKeyListener(this));
	}
	/**
	 * 获取当前页面的URL地址，便于点击实现跳转功能
	 * @return 页面URL
	 */
	public String getUrl() {
		// The bean id holds the page url, as LoadVisitedTask stores it there.
		return this.bean.id;
	}
	/**
	 * 设置该ImageView所关联的BEAN，包括最常浏览的页面的图片和文字描述
	 * @param bean 图片和描述
	 */
	public void setBean(VideoItem bean) {
		this.bean = bean;
		if (bean.image != null) {
			imageView.setImageBitmap(bean.image);
		}
		titleView.setText(bean.title);
	}

	/**
	 * Searches to the left first, then to the right; for flags [true, false, true] and index 1 it
	 * returns 0, and -1 means no other tile is visible.
	 */
	private int findVisibleIndex(int currentIndex) {
		int before = currentIndex - 1;
		while (before >= 0){
			if (visibleViews[before]) {
				return before;
			}
			before--;
		}
		int after = currentIndex + 1;
		while (after < container.getChildCount()) {
			if (visibleViews[after]) {
				return after;
			}
			after++;
		}
		return -1;
	}
	final void removeItem(int currentIndex) {
		int nextIndex = findVisibleIndex(currentIndex);
		if (nextIndex != -1) {
			// Focus moves away first, so this tile's shrink animation ends by hiding it through
			// focusedView.
			container.getChildAt(nextIndex).requestFocus();
		}else if (nextIndex == -1) {
			// With no other tile left, this one is hidden at once and the empty hint is shown.
			container.getChildAt(currentIndex).setVisibility(View.GONE);
			if (noneListener != null) {
				noneListener.onItemShowNone();
			}
		}
		// The record is deleted in either case, after the view is updated.
		VisitedRecordDao.delete(context.getContentResolver(), this.bean.id);
	}
	public void setContainer(MyLinearLayout container){
		this.container = container;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (container != null) {
				container.setSelection(container.indexOfChild(this));
				View mParent = (View) container.getParent();
				if (mParent != null && (mParent instanceof VistedMostHorizontalScrollView)) {
					((VistedMostHorizontalScrollView)mParent).setSelection(container.indexOfChild(this));
				}
			}
			// Scales from 1.0 to 1.35 over 300 ms; the focus-in listener shows the overlays as the
			// animation starts.
			ObjectAnimator animator = ObjectAnimator
					.ofPropertyValuesHolder(
							v, 
							PropertyValuesHolder.ofFloat("scaleX", 1.0f, focusScale), //scaleX
							PropertyValuesHolder.ofFloat("scaleY", 1.0f, focusScale)	 //scaleY
							).setDuration(300);
			animator.addListener(new VisitedMostFocusInListener(this));
			animator.start();
		}else{
			shadowView.setVisibility(View.INVISIBLE);
			trashView.setVisibility(View.INVISIBLE);
			ObjectAnimator animator = ObjectAnimator
					.ofPropertyValuesHolder(
							v, 
							PropertyValuesHolder.ofFloat("scaleX", focusScale, 1.0f), //scaleX
							PropertyValuesHolder.ofFloat("scaleY", focusScale, 1.0f)	 //scaleY
							).setDuration(300);
			animator.addListener(new VisitedMostFocusOutListener(this));
			animator.start();
		}
	}
	public void setVisibleViews(boolean[] visibleViews) {
		this.visibleViews = visibleViews;
	}
	public void addPageGoListener(OnPageGoListener pageGoListener) {
		pageGoListeners.add(pageGoListener);
	}
	public void setOnItemShowNoneListener(OnItemShowNoneListener noneListener) {
		this.noneListener = noneListener;
	}
}
