/*
 * A FrameLayout that, after inflation, finds its LetvTabWidget child with id tab and exposes it.
 * getTabWidget returns null before inflation finishes or when no such child exists.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalvovio.browser.R;

public class LetvTabContainer extends FrameLayout {
	
	private LetvTabWidget tabWidget;
	
	public LetvTabContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LetvTabContainer(Context context) {
		super(context);
	}
	
	public LetvTabWidget getTabWidget() {
		return tabWidget;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tabWidget = findViewById(R.id.tab);
	}
	
}
