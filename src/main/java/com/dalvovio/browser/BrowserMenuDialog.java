/*
 * Shows the browser's main menu as a dialog of ten MenuButtons and turns each button press into a
 * browser action. The constructor builds the views. It then sets the back/forward icons, D-pad
 * focus routes and the bookmark button state from the current tab, and docks the window at the
 * bottom left below the title bar. Focus and hover callbacks swap each button between its default
 * and highlighted icons, while a click first dismisses the dialog and then runs its action. The
 * package-visible fields browser and tabSwitchClicked are read by MenuDismissListener, which runs
 * when the dialog closes and clears the flag.
 */
package com.dalvovio.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalvovio.browser.download.DownloadActivity;
import com.dalvovio.browser.mouse.MouseManager;
import com.dalvovio.browser.stats2.EventReporter;
import com.dalvovio.browser.view.MenuButton;

public class BrowserMenuDialog extends Dialog implements
		View.OnClickListener, View.OnFocusChangeListener,
		View.OnHoverListener {

	private MenuButton tabsButton;
	private MenuButton downloadButton;

	private MenuButton backButton;
	private MenuButton forwardButton;

	private MenuButton refreshButton;
	private MenuButton addBookmarkButton;

	private MenuButton historyButton;
	private MenuButton bookmarksButton;

	private MenuButton settingButton;

	private MenuButton homeButton;

	/**
	 * Cached from the current tab by refreshBookmarkButton; when true, the focus and hover
	 * handlers leave the add-bookmark icon alone so the already-added image stays visible.
	 */
	boolean isBookmarked = false;
	private Context context;
	BrowserController browser;
	/**
	 * Set only by the tabs action in onClick; MenuDismissListener reads it to skip its toolbar
	 * reset and then sets it back to false.
	 */
	boolean tabSwitchClicked = false;
	private boolean restoreFocus = true;

	/**
	 * Sets the add-bookmark icon and label from the current tab and caches that state in
	 * isBookmarked. With read-only bookmarks the button is disabled, and its disabled icon
	 * replaces the one just set. The focus routes from refresh, history and settings that would
	 * reach it are pointed at bookmarks, and bookmarks' right route at history, so D-pad
	 * navigation skips it.
	 */
	private void refreshBookmarkButton() {
		isBookmarked = browser.getCurrentTab().isBookmarked();
		if (this.isBookmarked) {
			addBookmarkButton
					.setImageResource(R.drawable.icon_haveadd);
			addBookmarkButton.setText(R.string.mark_cancel);
		} else {
			addBookmarkButton
					.setImageResource(R.drawable.icon_add_click);
			addBookmarkButton.setText(R.string.add_bookmark_menu);
		}
		if (this.browser.getBookmarks().isReadOnly()) {
			addBookmarkButton
					.setImageResource(R.drawable.icon_add_dsiable);
			refreshButton.setNextFocusDownId(R.id.bookmarks);
			bookmarksButton.setNextFocusRightId(R.id.history);
			historyButton.setNextFocusLeftId(R.id.bookmarks);
			addBookmarkButton.setFocusable(false);
			addBookmarkButton.setEnabled(false);
			addBookmarkButton.getImageButton().setClickable(false);
			settingButton.setNextFocusUpId(R.id.bookmarks);
		} else {
			settingButton.setNextFocusUpId(R.id.addBookmark);
		}
	}

	/**
	 * initViews must run first because updateNavButtons, setFocusNeighbors and
	 * refreshBookmarkButton all use the button fields it assigns.
	 */
	public BrowserMenuDialog(Context context, int resource,
			BrowserController browser) {
		super(context, resource);
		this.context = context;
		this.browser = browser;

		initViews();

		updateNavButtons();
		setFocusNeighbors();
		refreshBookmarkButton();

		setCanceledOnTouchOutside(true);

		// Window height is index 1 of the copied screen size minus the title bar height, e.g. 1080
		// px with a 120 px title bar gives a 960 px menu, which bottom gravity places under the
		// title bar; width is a dip value from resources converted to pixels.
		int[] screenSize = new int[2];
		MouseManager.getInstance().copyScreenSize(screenSize);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = BrowserController.dpToPx(context, context.getResources()
				.getInteger(R.integer.menu_width_450dip));
		params.height = screenSize[1] - browser.getTitleBar().getTitlBarHeight();
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		getWindow().setWindowAnimations(R.style.dialogshowStyle);
		getWindow().setAttributes(params);

		// The listener is handed this dialog so it can read and reset tabSwitchClicked once the
		// dialog closes.
		setOnDismissListener(new MenuDismissListener(this, browser));
	}

	/**
	 * Works in touch mode too because initViews makes refreshButton focusable in touch mode.
	 */
	public void requestRefreshFocus() {
		refreshButton.requestFocus();
	}

	/**
	 * Only chooses icons; disabling back and forward is done in setFocusNeighbors. Nothing changes
	 * when there is no current tab.
	 */
	private void updateNavButtons() {
		Tab tab = browser.getCurrentTab();
		if (tab != null) {
			if (browser.canGoBack(tab)) {
				backButton.setImageResource(R.drawable.icon_back1_default);

			} else {
				backButton.setImageResource(R.drawable.icon_back1_noclick);

			}

			if (browser.canGoForward(tab)) {
				forwardButton
						.setImageResource(R.drawable.icon_forward_default);
			} else {
				forwardButton
						.setImageResource(R.drawable.icon_forward_noclick);
			}
		}
	}

	/**
	 * A released MENU key closes the menu and is consumed, unless the browser has blocked the
	 * menu; every other key, and the MENU key-down, goes to the default Dialog handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_UP
				&& !browser.isMenuBlocked()) {
			dismiss();
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * When back or forward cannot be used, this takes the unusable buttons out of focus, touch and
	 * click, and repoints their neighbours past them. When both can be used nothing is changed,
	 * and the layout's own focus order applies.
	 */
	private void setFocusNeighbors() {
		Tab tab = browser.getCurrentTab();
		// Neither direction possible: both nav buttons are disabled, and the tabs/download column
		// links straight across to refresh and bookmarks.
		if (!browser.canGoBack(tab) && !browser.canGoForward(tab)) {
			tabsButton.setNextFocusDownId(R.id.bookmarks);
			downloadButton.setNextFocusDownId(R.id.history);
			downloadButton.setNextFocusRightId(R.id.refresh);
			bookmarksButton.setNextFocusUpId(R.id.switch_tabs);
			bookmarksButton.setNextFocusLeftId(R.id.refresh);
			historyButton.setNextFocusUpId(R.id.download);
			refreshButton.setNextFocusLeftId(R.id.download);
			refreshButton.setNextFocusRightId(R.id.bookmarks);
			forwardButton.setFocusable(false);
			forwardButton.setEnabled(false);
			forwardButton.getImageButton().setClickable(false);
			backButton.setFocusable(false);
			backButton.setEnabled(false);
			backButton.getImageButton().setClickable(false);
		} else {
			// Only back is possible: forward is disabled and routes pass through back instead,
			// e.g. right from download lands on back and right from back on refresh.
			if (!browser.canGoForward(tab) && browser.canGoBack(tab)) {
				forwardButton.setFocusable(false);
				forwardButton.setEnabled(false);
				forwardButton.getImageButton().setClickable(false);
				tabsButton.setNextFocusDownId(R.id.backward);
				downloadButton.setNextFocusDownId(R.id.history);
				downloadButton.setNextFocusRightId(R.id.backward);
				backButton.setNextFocusRightId(R.id.refresh);
				backButton.setNextFocusDownId(R.id.bookmarks);
				backButton.setNextFocusLeftId(R.id.download);
				bookmarksButton.setNextFocusLeftId(R.id.refresh);
				refreshButton.setNextFocusLeftId(R.id.backward);
				refreshButton.setNextFocusRightId(R.id.bookmarks);
				historyButton.setNextFocusUpId(R.id.download);
			} else {
				// Only forward is possible: back is disabled and its neighbours are joined
				// directly, e.g. right from download goes to refresh and left from refresh returns
				// to download.
				if (browser.canGoForward(tab) && !browser.canGoBack(tab)) {
					backButton.setFocusable(false);
					backButton.setEnabled(false);
					backButton.getImageButton().setClickable(false);
					tabsButton.setNextFocusDownId(R.id.bookmarks);
					downloadButton.setNextFocusDownId(R.id.forward);
					bookmarksButton.setNextFocusUpId(R.id.switch_tabs);
					forwardButton.setNextFocusLeftId(R.id.refresh);
					downloadButton.setNextFocusRightId(R.id.refresh);
					refreshButton.setNextFocusLeftId(R.id.download);
					forwardButton.setNextFocusRightId(R.id.bookmarks);
					bookmarksButton.setNextFocusLeftId(R.id.forward);
				}
			}
		}
	}

	/**
	 * Binds each button field by id and registers this dialog as the click and focus listener on
	 * every MenuButton, and as the hover listener on each button's inner image button. The
	 * handlers below therefore identify a button by comparing the view they get with these fields.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.browser_menu_layout, null);
		setContentView(dialogView);

		backButton = dialogView.findViewById(R.id.backward);
		forwardButton = dialogView.findViewById(R.id.forward);
		refreshButton = dialogView.findViewById(R.id.refresh);
		historyButton = dialogView.findViewById(R.id.history);
		tabsButton = dialogView.findViewById(R.id.switch_tabs);
		downloadButton = dialogView.findViewById(R.id.download);
		bookmarksButton = dialogView.findViewById(R.id.bookmarks);
		addBookmarkButton = dialogView
				.findViewById(R.id.addBookmark);
		settingButton = dialogView.findViewById(R.id.setting);
		homeButton = dialogView.findViewById(R.id.homepage);

		// The tab count shown on the tabs button is set only here, when the menu is built.
		tabsButton.setTabsCount(browser.getTabList().size());
		// Lets requestRefreshFocus give refresh focus even while the device is in touch mode.
		refreshButton.setFocusableInTouchMode(true);

		homeButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		addBookmarkButton.setOnClickListener(this);
		bookmarksButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		tabsButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		tabsButton.setOnFocusChangeListener(this);
		historyButton.setOnFocusChangeListener(this);
		downloadButton.setOnFocusChangeListener(this);
		backButton.setOnFocusChangeListener(this);
		refreshButton.setOnFocusChangeListener(this);
		forwardButton.setOnFocusChangeListener(this);
		bookmarksButton.setOnFocusChangeListener(this);
		addBookmarkButton.setOnFocusChangeListener(this);
		settingButton.setOnFocusChangeListener(this);
		homeButton.setOnFocusChangeListener(this);

		tabsButton.getImageButton().setOnHoverListener(this);
		historyButton.getImageButton().setOnHoverListener(this);
		downloadButton.getImageButton().setOnHoverListener(this);
		backButton.getImageButton().setOnHoverListener(this);
		refreshButton.getImageButton().setOnHoverListener(this);
		forwardButton.getImageButton().setOnHoverListener(this);
		bookmarksButton.getImageButton().setOnHoverListener(this);
		addBookmarkButton.getImageButton().setOnHoverListener(this);
		settingButton.getImageButton().setOnHoverListener(this);
		homeButton.getImageButton().setOnHoverListener(this);

		dialogView.invalidate();
	}

	/**
	 * Every click dismisses the menu and lets the current tab prepare for a menu action. It then
	 * runs one action, chosen by matching v against each button or its inner image button, and
	 * reports a named event. A clicked button that lacks focus is made focusable in touch mode and
	 * focused, so onFocusChange swaps in its highlighted icon.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		browser.getCurrentTab().prepareMenuAction();

		if (v == backButton || v == backButton.getImageButton()) {
			if (!backButton.hasFocus()) {
				backButton.setFocusableInTouchMode(true);
				backButton.requestFocus();
			}
			restoreFocus = true;
			browser.goBack();
			EventReporter.reportEvent(getContext(), "click_backward" , null , null);
		} else if (v == forwardButton || v == forwardButton.getImageButton()) {
			if (!forwardButton.hasFocus()) {
				forwardButton.setFocusableInTouchMode(true);
				forwardButton.requestFocus();
			}
			restoreFocus = true;
			browser.goForward();
			EventReporter.reportEvent(getContext(), "click_farword" , null , null);
		} else if (v == refreshButton || v == refreshButton.getImageButton()) {
			if (!refreshButton.hasFocus()) {
				refreshButton.setFocusableInTouchMode(true);
				refreshButton.requestFocus();
			}
			restoreFocus = true;
			reloadPage();
			EventReporter.reportEvent(getContext(), "click_refresh" , null , null);
		} else if (v == downloadButton || v == downloadButton.getImageButton()) {
			if (!downloadButton.hasFocus()) {
				downloadButton.setFocusableInTouchMode(true);
				downloadButton.requestFocus();
			}
			restoreFocus = true;
			openDownloads();
			EventReporter.reportEvent(getContext(), "click_download_management" , null , null);
		} else if (v == historyButton || v == historyButton.getImageButton()) {
			if (!historyButton.hasFocus()) {
				historyButton.setFocusableInTouchMode(true);
				historyButton.requestFocus();
			}
			restoreFocus = false;
			browser.openHistory();
			EventReporter.reportEvent(getContext(), "click_history" , null , null);
		} else if (v == bookmarksButton || v == bookmarksButton.getImageButton()) {
			if (!bookmarksButton.hasFocus()) {
				bookmarksButton.setFocusableInTouchMode(true);
				bookmarksButton.requestFocus();
			}
			restoreFocus = false;
			browser.openBookmarks();
			EventReporter.reportEvent(getContext(), "click_favorite" , null , null);
		} else if (v == settingButton || v == settingButton.getImageButton()) {
			if (!settingButton.hasFocus()) {
				settingButton.setFocusableInTouchMode(true);
				settingButton.requestFocus();
			}
			restoreFocus = false;
			browser.openSettings();
			EventReporter.reportEvent(getContext(), "click_setting" , null , null);
		} else if (v == tabsButton || v == tabsButton.getImageButton()) {
			if (!tabsButton.hasFocus()) {
				tabsButton.setFocusableInTouchMode(true);
				tabsButton.requestFocus();
			}
			// Read by MenuDismissListener so that the toolbar is not reset when the tabs view is
			// being opened.
			tabSwitchClicked = true;
			restoreFocus = false;
			browser.showTabs();
			EventReporter.reportEvent(getContext(), "click_tab" , null , null);
		} else if (v == addBookmarkButton
				|| v == addBookmarkButton.getImageButton()) {
			if (!addBookmarkButton.hasFocus()) {
				addBookmarkButton.setFocusableInTouchMode(true);
				addBookmarkButton.requestFocus();
			}
			browser.getBookmarks().addBookmark();
			EventReporter.reportEvent(getContext(), "click_add_favorite" , null , null);
		} else if (v == homeButton || v == homeButton.getImageButton()) {
			if (!homeButton.hasFocus()) {
				homeButton.setFocusableInTouchMode(true);
				homeButton.requestFocus();
			}
			// When the current tab index equals the home index, tab 0 is selected before goHome;
			// e.g. home index 2 with current index 2 selects tab 0 first, while current index 1
			// goes straight to goHome.
			if(browser.getTabManager().getCurrentIndex() == browser.getHomeIndex())
			{
				browser.getTabManager().selectTab(browser.getTabManager().getTabAt(0));
			}
			browser.goHome();
			EventReporter.reportEvent(getContext(), "click_tabhost" , null , null);
		}
	}

	/**
	 * Any exception from starting the download screen is printed and swallowed, so the click
	 * handler returns normally.
	 */
	private void openDownloads() {
		try {
			Intent intent = new Intent(context, DownloadActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * prepareReload always runs first; the reload itself is skipped when there is no current web
	 * view.
	 */
	private void reloadPage() {
		if (this.browser != null) {
			this.browser.prepareReload();
			if (this.browser.getCurrentWebView() != null) {
				this.browser.getCurrentWebView().reload();
			}
		}
	}

	/**
	 * Gaining focus swaps a button to its highlighted icon, and losing focus restores the default.
	 * Back and forward are made non-focusable in setFocusNeighbors when unusable, so their greyed
	 * icons are not replaced this way. The add-bookmark icon changes only when the page is not
	 * bookmarked, which keeps the already-added image.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == tabsButton) {
				tabsButton.setImageResource(R.drawable.icon_label_click);
			} else if (v == historyButton) {
				historyButton.setImageResource(R.drawable.icon_history_click);
			} else if (v == downloadButton) {
				downloadButton.setImageResource(R.drawable.icon_download_click);
			} else if (v == backButton) {
				backButton.setImageResource(R.drawable.icon_back1_click);
			} else if (v == refreshButton) {
				refreshButton.setImageResource(R.drawable.icon_update_click);
			} else if (v == forwardButton) {
				forwardButton.setImageResource(R.drawable.icon_forward_click);
			} else if (v == bookmarksButton) {
				bookmarksButton.setImageResource(R.drawable.icon_favorites_click);
			} else if (v == addBookmarkButton) {
				if (!this.isBookmarked) {
					addBookmarkButton.setImageResource(R.drawable.icon_add_click);
				}
			} else if (v == settingButton) {
				settingButton.setImageResource(R.drawable.icon_set_click);
			} else if(v == homeButton){
				homeButton.setImageResource(R.drawable.icon_home_click);
			}
		} else {
			if (v == tabsButton) {
				tabsButton.setImageResource(R.drawable.icon_label_default);
			} else if (v == historyButton) {
				historyButton.setImageResource(R.drawable.icon_history_default);
			} else if (v == downloadButton) {
				downloadButton.setImageResource(R.drawable.icon_download_default);
			} else if (v == backButton) {
				backButton.setImageResource(R.drawable.icon_back1_default);
			} else if (v == refreshButton) {
				refreshButton.setImageResource(R.drawable.icon_update_default);
			} else if (v == forwardButton) {
				forwardButton.setImageResource(R.drawable.icon_forward_default);
			} else if (v == bookmarksButton) {
				bookmarksButton
						.setImageResource(R.drawable.icon_favorites_default);
			} else if (v == addBookmarkButton) {
				if (!this.isBookmarked) {
					addBookmarkButton.setImageResource(R.drawable.icon_add_default);
				}
			} else if (v == settingButton) {
				settingButton.setImageResource(R.drawable.icon_set_default);
			} else if(v == homeButton){
				homeButton.setImageResource(R.drawable.icon_home_default);
			}
		}
	}

	/**
	 * Mirrors onFocusChange for the mouse pointer. Entering an image button highlights its icon
	 * and title. Leaving restores them, for most buttons only when the button does not hold focus,
	 * so a keyboard highlight survives. Back and forward react only while enabled, and
	 * add-bookmark only when the page is unbookmarked and bookmarks are writable. The event is
	 * never consumed.
	 */
	@Override
	public boolean onHover(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			if (v == tabsButton.getImageButton()) {
				tabsButton.setImageResource(R.drawable.icon_label_click);
				tabsButton.setTitleFocus(true);
			} else if (v == historyButton.getImageButton()) {
				historyButton.setImageResource(R.drawable.icon_history_click);
				historyButton.setTitleFocus(true);
			} else if (v == downloadButton.getImageButton()) {
				downloadButton.setImageResource(R.drawable.icon_download_click);
				downloadButton.setTitleFocus(true);
			} else if (v == backButton.getImageButton()) {
				if (backButton.isEnabled()) {
					backButton.setImageResource(R.drawable.icon_back1_click);
					backButton.setTitleFocus(true);
				}
			} else if (v == refreshButton.getImageButton()) {
				refreshButton.setImageResource(R.drawable.icon_update_click);
				refreshButton.setTitleFocus(true);
			} else if (v == forwardButton.getImageButton()) {
				if (forwardButton.isEnabled()) {
					forwardButton.setImageResource(R.drawable.icon_forward_click);
					forwardButton.setTitleFocus(true);
				}
			} else if (v == bookmarksButton.getImageButton()) {
				bookmarksButton.setImageResource(R.drawable.icon_favorites_click);
				bookmarksButton.setTitleFocus(true);
			} else if (v == addBookmarkButton.getImageButton()) {
				if (!this.isBookmarked
						&& !this.browser.getBookmarks().isReadOnly()) {
					addBookmarkButton
							.setImageResource(R.drawable.icon_add_click);
					addBookmarkButton.setTitleFocus(true);
				}
			} else if (v == settingButton.getImageButton()) {
				settingButton.setImageResource(R.drawable.icon_set_click);
				settingButton.setTitleFocus(true);
			} else if(v == homeButton.getImageButton()){
				homeButton.setImageResource(R.drawable.icon_home_click);
				homeButton.setTitleFocus(true);
			}
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
			if (v == tabsButton.getImageButton() && !tabsButton.isFocused()) {
				tabsButton.setImageResource(R.drawable.icon_label_default);
				tabsButton.setTitleFocus(false);
			} else if (v == historyButton.getImageButton()
					&& !historyButton.isFocused()) {
				historyButton.setImageResource(R.drawable.icon_history_default);
				historyButton.setTitleFocus(false);
			} else if (v == downloadButton.getImageButton()
					&& !downloadButton.isFocused()) {
				downloadButton
						.setImageResource(R.drawable.icon_download_default);
				downloadButton.setTitleFocus(false);
			} else if (v == backButton.getImageButton()
					&& !backButton.isFocused()) {
				if (backButton.isEnabled()) {
					backButton.setImageResource(R.drawable.icon_back1_default);
					backButton.setTitleFocus(false);
				}
			} else if (v == refreshButton.getImageButton()
					&& !refreshButton.isFocused()) {
				refreshButton.setImageResource(R.drawable.icon_update_default);
				refreshButton.setTitleFocus(false);
			} else if (v == forwardButton.getImageButton()
					&& !forwardButton.isFocused()) {
				if (forwardButton.isEnabled()) {
					forwardButton
							.setImageResource(R.drawable.icon_forward_default);
					forwardButton.setTitleFocus(false);
				}
			} else if (v == bookmarksButton.getImageButton()
					&& !bookmarksButton.isFocused()) {
				bookmarksButton
						.setImageResource(R.drawable.icon_favorites_default);
				bookmarksButton.setTitleFocus(false);
			} else if (v == addBookmarkButton.getImageButton()
					&& !addBookmarkButton.isFocused()) {
				if (!this.isBookmarked
						&& !this.browser.getBookmarks().isReadOnly()) {
					addBookmarkButton
							.setImageResource(R.drawable.icon_add_default);
					addBookmarkButton.setTitleFocus(false);
				}
			} else if (v == settingButton.getImageButton()
					&& !settingButton.isFocused()) {
				settingButton.setImageResource(R.drawable.icon_set_default);
				settingButton.setTitleFocus(false);
			} else if(v == homeButton.getImageButton()){
				homeButton.setImageResource(R.drawable.icon_home_default);
				homeButton.setTitleFocus(false);
			}
		}

		return false;
	}
}
