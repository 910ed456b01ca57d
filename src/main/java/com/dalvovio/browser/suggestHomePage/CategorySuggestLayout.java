/*
 * Builds a category screen with five category labels and a grid of video slots, filled from the
 * map for the chosen category. When a label gains focus the grid is rebound, unless
 * requestCategoryFocus(true) has set skipFocus. focusCategory focuses either a label (index -1) or
 * a grid slot. The static currentCategory tracks the shown category, and
 * CategoryVideoClickListener copies it when an item is clicked. Clicks and the back button are
 * passed out through the two listeners set by the setters.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;
import com.dalvovio.browser.image.ImageLoader;

import java.util.List;
import java.util.Map;

public class CategorySuggestLayout extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Category labels; each one carries its Category as its view tag, which onFocusChange reads.
	 */
	View movieText;
	View tvText;
	View varietyText;
	View cartoonText;
	View childrenText;
	/**
	 * Grid of slots; every child must be a CategorySuggestItemView, because createView and
	 * bindItems cast each one.
	 */
	RelativeLayout itemContainer;

	// When set, the next focus change on a category label does not rebind the items.
	private boolean skipFocus = false;

	OnCategoryItemClickListener categoryClickListener;
	OnCategorySuggestBackListener backListener;

	/**
	 * Static, so it outlives this view and can be read by CategoryVideoClickListener.
	 */
	public static Category currentCategory;

	BrowserController browserSession;

	/**
	 * If a category has no list, bindItems throws on the first size check, catches and prints the
	 * exception, and leaves the grid unchanged.
	 */
	private Map<Category, List<VideoItem>> categoryItems;

	/**
	 * index is -1 to focus the category label, or a slot position to focus that grid item.
	 */
	public CategorySuggestLayout(Context context, BrowserController browserSession, Map<Category, List<VideoItem>> map, Category category, int index) {
		super(context);
		this.browserSession = browserSession;
		this.categoryItems = map;
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(createView(context, category, index), params);

	}

	private View createView(Context context, Category category, int index) {
		// Set before any focus callback, because onFocusChange and highlightView load drawables
		// through it.
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.category_suggest, null);
		View backView = view.findViewById(R.id.back);

		movieText = view.findViewById(R.id.movie_text);
		tvText = view.findViewById(R.id.tv_text);
		varietyText = view.findViewById(R.id.variety_text);
		cartoonText = view.findViewById(R.id.cartoon_text);
		childrenText = view.findViewById(R.id.children_text);

		movieText.setTag(Category.MOVIE);
		tvText.setTag(Category.TV);
		varietyText.setTag(Category.VARIETY);
		cartoonText.setTag(Category.CARTOON);
		childrenText.setTag(Category.CHILDREN);

		movieText.setOnFocusChangeListener(this);
		tvText.setOnFocusChangeListener(this);
		varietyText.setOnFocusChangeListener(this);
		cartoonText.setOnFocusChangeListener(this);
		childrenText.setOnFocusChangeListener(this);

		movieText.setOnClickListener(this);
		tvText.setOnClickListener(this);
		varietyText.setOnClickListener(this);
		cartoonText.setOnClickListener(this);
		childrenText.setOnClickListener(this);

		itemContainer = view.findViewById(R.id.main_view);
		for (int i = 0; i < this.itemContainer.getChildCount(); i++) {
			((CategorySuggestItemView) this.itemContainer.getChildAt(i)).setLabelGroup(this);
			((CategorySuggestItemView) this.itemContainer.getChildAt(i)).setIndex(i);
			this.itemContainer.getChildAt(i).setOnClickListener(itemClickHandler);
		}

		backView.setOnClickListener(this);
		backView.setOnKeyListener(new RightKeyListener(this));

		// Must be set before the posted focusCategory runs, because focusItem binds
		// currentCategory rather than its own argument.
		currentCategory = category;
		// Asked once the popup shows this view: a view in no window yet may not take focus.
		post(new Runnable() {
			@Override
			public void run() {
				focusCategory(category, index);
			}
		});

		return view;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Category category = (Category) v.getTag();
		if (hasFocus) {
			// When any label gains focus, all five backgrounds are reset, which clears the tint
			// that focusItem puts on the open label.
			movieText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.catogery_text_style));
			tvText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.catogery_text_style));
			varietyText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.catogery_text_style));
			cartoonText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.catogery_text_style));
			childrenText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.catogery_text_style));
		}
		if (hasFocus && !skipFocus) {
			// The focused label's category is the one the grid then shows.
			currentCategory = category;
			bindItems(category);
		}

		// The first focus change after the flag is set, whether gained or lost, uses it up, so it
		// skips one rebind only. E.g. requestCategoryFocus(true) focuses a label, this call sees
		// the flag, keeps the grid and clears the flag.
		if (skipFocus) skipFocus = !skipFocus;
	}


	private void bindItems(Category category) {
		List<VideoItem> items = categoryItems.get(category);
		try {
			for (int i = 0; i < this.itemContainer.getChildCount(); i++) {
				CategorySuggestItemView itemView = (CategorySuggestItemView) this.itemContainer.getChildAt(i);
				// Slots past the end of the list become INVISIBLE, so they keep their space in the
				// layout.
				if (i >= items.size()) {
					itemView.setVisibility(View.INVISIBLE);
				} else {
					itemView.setVisibility(View.VISIBLE);
					// With fewer than four items only one row is filled, so those slots count as
					// the bottom row. E.g. with 3 items, slots 0 to 2 get true and the rest are
					// hidden; with 6 items, every visible slot gets false.
					if (i < 4 && items.size() < 4) {
						itemView.setBottomRow(true);
					} else {
						itemView.setBottomRow(false);
					}
					// The default image goes in first, so a reused slot does not show the previous
					// picture while the new one loads.
					itemView.setImage(R.drawable.category_item_default);
					VideoItem item = items.get(i);
					// A null entry keeps the default image and whatever labels and tag the slot
					// had before.
					if (item == null) continue;
					itemView.setLabels(item.title, item.subtitle);
					itemView.getImageView().setTag(item.imageUrl);
					ImageLoader.loadImage(itemView.getImageView(), item.imageUrl, R.drawable.category_item_default);
					// CategoryVideoClickListener reads this tag when the slot is clicked.
					itemView.setTag(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void focusCategory(Category category, int index) {
		switch (category) {
		case MOVIE:
			focusItem(movieText, index);
			break;
		case TV:
			focusItem(tvText, index);
			break;
		case VARIETY:
			focusItem(varietyText, index);
			break;
		case CARTOON:
			focusItem(cartoonText, index);
			break;
		case CHILDREN:
			focusItem(childrenText, index);
			break;
		default:
			break;
		}
	}

	private void focusItem(View category, int index) {
		// For -1, focusing the label fires onFocusChange, and that call binds the grid.
		if (index == -1) {
			requestCategoryFocus(false);
		} else {
			// Focusing a slot does not pass through a label's focus change, so the grid is bound
			// here and the label is tinted to show the open category.
			bindItems(currentCategory);
			category.setBackgroundColor(Color.parseColor("#19000000"));
			itemContainer.getChildAt(index).requestFocus();
		}
	}

	public void requestCategoryFocus(boolean skip) {
		// With skip true, focus returns to the label without rebinding the grid.
		skipFocus = skip;
		switch (currentCategory) {
		case MOVIE:
			highlightView(movieText);	
			break;
		case TV:
			highlightView(tvText);
			break;
		case VARIETY:
			highlightView(varietyText);
			break;
		case CARTOON:
			highlightView(cartoonText);
			break;
		case CHILDREN:
			highlightView(childrenText);
			break;
		default:
			break;
		}
	}
	

	private void highlightView(View category) {
		category.requestFocus();
		category.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.catogery_text_style));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; label clicks reach this method but cause no
		// action.
		if (R.id.back == v.getId()) {
			if (backListener != null) {
				backListener.onBack();
			}
		}
	}

	Context context;

	/**
	 * Field initializers run after super(context) and before the constructor body, so this handler
	 * already exists when createView gives it to the slots.
	 */
	private OnClickListener itemClickHandler = new CategoryVideoClickListener(this);

	public View getCategoryView(Category category) {
		switch (category) {
		case MOVIE:
			return movieText;
		case TV:
			return tvText;
		case VARIETY:
			return varietyText;
		case CARTOON:
			return cartoonText;
		case CHILDREN:
			return childrenText;
		default:
			return null;
		}
	}

	public void setOnCategoryItemClick(OnCategoryItemClickListener categoryItemClickListener) {
		this.categoryClickListener = categoryItemClickListener;

	}

	public void setOnCategorySuggestBack(OnCategorySuggestBackListener categoryBackListener) {
		this.backListener = categoryBackListener;

	}

}
