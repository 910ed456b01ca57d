package com.dalvovio.browser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvovio.browser.suggestHomePage.CustomHomePage;

/**
 * The main screen's views: the navigation bar with its progress line above the content, which
 * shows the current tab's page or the home page.
 */
public class BaseUI {
	private final View rootView;
	private final NavigationBarTablet navigationBar;
	private final PageProgressView progressView;
	private final FrameLayout content;
	private final View homeView;
	private View panel;
	private View shownView;

	BaseUI(Activity activity, BrowserController controller) {
		rootView = activity.getLayoutInflater().inflate(R.layout.browser_main, null);
		navigationBar = rootView.findViewById(R.id.navigation_bar);
		navigationBar.setController(controller);
		progressView = rootView.findViewById(R.id.page_progress);
		content = rootView.findViewById(R.id.main_content);
		CustomHomePage home = new CustomHomePage(activity);
		home.setController(controller);
		homeView = home;
	}

	View getRootView() {
		return rootView;
	}

	public NavigationBarTablet getNavigationBar() {
		return navigationBar;
	}

	/**
	 * Puts the tab's page, or the home page while the tab is on its start page, into the content.
	 */
	void showTab(Tab tab) {
		View view = tab.isStartPage() ? homeView : tab.getWebView();
		// When the view is already in the content nothing is removed or added. The navigation bar
		// and progress are still updated.
		if (view.getParent() != content) {
			content.removeView(shownView);
			// A view can have only one parent, and adding one that is still attached elsewhere
			// throws IllegalStateException. So it is detached first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// Beneath a panel that is showing.
			content.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			shownView = view;
		}
		navigationBar.setCurrentTab(tab);
		// The home page loads nothing, so the bar shows full.
		setProgress(tab.isStartPage() ? 100 : tab.getProgress());
	}

	/**
	 * Puts a screen such as the history over the content, with the focus.
	 */
	void showPanel(View view) {
		// One panel at a time: the earlier panel is removed before the field is replaced.
		closePanel();
		panel = view;
		content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		view.requestFocus();
	}

	boolean isPanelShowing() {
		return panel != null;
	}

	/**
	 * Returns whether a panel was showing.
	 */
	boolean closePanel() {
		// Lets back fall through to the page when no panel shows.
		if (panel == null) {
			return false;
		}
		content.removeView(panel);
		panel = null;
		return true;
	}

	/**
	 * progress runs 0 to 100, as the page reports it.
	 */
	void setProgress(int progress) {
		// Scaled by 100 for the progress view: 45 is passed on as 4500.
		progressView.setProgress(progress * 100);
	}
}
