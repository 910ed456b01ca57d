package com.dalvovio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Each child view is one tab. The selected index is tracked here, and the listener is told only
 * when it changes.
 */
public class LetvTabWidget extends LinearLayout {

    private IntCallback tabSelectionListener;
    
    /**
     * -1 means nothing is selected yet, so the first setCurrentTab(0) is not skipped as a repeat.
     */
    private int currentTab = -1;
    
    public LetvTabWidget(Context context) {
        this(context, null);
    }
    
    public LetvTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetvTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the number of tabs in the tab widget.
     *
     * @return The tab count.
     */
    public int getTabCount() {
        return getChildCount();
    }
    
    /**
     * Returns the tab indicator view at the given index.
     *
     * @param index the zero-based index of the tab view to return
     *
     * @return The tab view at the given index.
     */
    public View getTabView(int index) {
        return getChildAt(index);
    }
    /**
     * 获取当前选择的index
     */
    public int getCurrentTab(){
        return currentTab;
    }
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Selects the first tab once the children exist; a widget with no children stays at -1. A
		// listener attached after this is not told about tab 0.
		setCurrentTab(0);
	}

	/**
     * Sets the current selected tab.
     *
     * @param index
     */
    public void setCurrentTab(int index) {
        // Out-of-range and repeated indices are ignored, so the listener fires only on a real
        // change.
        if (index < 0 || index >= getTabCount() ||
                index == currentTab) {
            return;
        }
        
        currentTab = index;
        // Selecting a tab also moves focus to its view.
        getTabView(currentTab).requestFocus();
        if(tabSelectionListener != null){
            tabSelectionListener.onIndex(currentTab);
        }
    }
    
    /**
     * Sets the on-tab-selected listener.
     *
     * @param listener the listener.
     */
    public void setTabSelectionListener(IntCallback listener) {
    	tabSelectionListener = listener;
    }




}
