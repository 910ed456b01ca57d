package com.dalvovio.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's open tabs, in order, and which of them is current.
 */
public class TabManager {
	private final BrowserController controller;
	private final List<Tab> tabs = new ArrayList<Tab>();
	/**
	 * -1 means no tab is current. getCurrentTab then returns null.
	 */
	private int currentIndex = -1;

	TabManager(BrowserController controller) {
		this.controller = controller;
	}

	Tab addTab() {
		Tab tab = new Tab(controller, controller.activity);
		// Adding does not select the tab, so currentIndex stays as it was.
		tabs.add(tab);
		// The new page takes the stored text size, as the open ones have it.
		BrowserSettings.getInstance().applyTextSize();
		return tab;
	}

	public List<Tab> getTabList() {
		return tabs;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public Tab getTabAt(int index) {
		// An index out of range gives null rather than throwing.
		return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
	}

	Tab getCurrentTab() {
		return getTabAt(currentIndex);
	}

	public void selectTab(Tab tab) {
		int index = tabs.indexOf(tab);
		// A tab not in the list is ignored, and no selection callback follows.
		if (index < 0) {
			return;
		}
		currentIndex = index;
		controller.onTabSelected(tab);
	}
}
