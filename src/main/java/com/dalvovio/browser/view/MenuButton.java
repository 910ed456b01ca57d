/*
 * A menu entry made of an icon button, a title and an optional tab-count label, configured from
 * styled attributes. The constructor reads the title, the icon resource and the isTabView flag,
 * then inflates the layout as a child. onFinishInflate then looks up the child views and applies
 * those values. The child-view fields are assigned only there, so the setters work on instances
 * inflated from XML. The title turns white while the button is focused and returns to the menu
 * text color when focus is lost.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.StyleableResources;

public class MenuButton extends RelativeLayout {
	private String title;
	private TextView titleView;
	private int iconRes;
	private ImageButton iconButton;
	private TextView tabCountView;
	private boolean showTabCount;
	private Context context;

	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableResources.menuButton);
		title = a.getString(StyleableResources.menuButton_buttonTitle);
		// With no icon attribute this is -1; loading it later fails inside the try block in
		// onFinishInflate and is only printed.
		iconRes = a.getResourceId(StyleableResources.menuButton_buttonSrc, -1);
		showTabCount = a.getBoolean(StyleableResources.menuButton_isTabView,
				false);
		a.recycle();
		this.context = context;
		inflateLayout();
	}

	public void setImageResource(int resId) {
		iconRes = resId;
		try {
		iconButton.setBackgroundResource(iconRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getString() {
		return titleView.getText().toString();
	}

	public ImageButton getImageButton() {
		return iconButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Registering on both the ImageButton, which would otherwise consume clicks on the icon,
		// and on this layout means either one reaches the same listener.
		iconButton.setOnClickListener(listener);
		super.setOnClickListener(listener);
	}

	public void setText(int resid) {
		titleView.setText(resid);
	}

	public void setTabsCount(int tabCount) {
		// Null before onFinishInflate or when the layout has no tabcount view; in that case the
		// count is dropped.
		if(tabCountView != null){
			tabCountView.setText(String.valueOf(tabCount));
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Keeps the title color in step with every focus change made by the framework.
		setTitleFocus(focused);
	}

	public void setTitleFocus(boolean isFocused) {
		if (isFocused) {
			titleView.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			titleView.setTextColor(context.getResources().getColor(
					R.color.menu_text_color));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = findViewById(R.id.dec);
		iconButton = findViewById(R.id.icon);
		titleView.setText(title);
		tabCountView = findViewById(R.id.tabcount);
		try {
			// The count label keeps the visibility set in its layout unless isTabView is true.
			if (showTabCount)
				tabCountView.setVisibility(View.VISIBLE);
			iconButton.setBackgroundResource(iconRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void inflateLayout() {
		// Inflated with a null parent and added by hand, so the root's layout params from the XML
		// are dropped.
		View v = LayoutInflater.from(context).inflate(
				R.layout.menu_button_layout, null);
		addView(v);
	}
}
