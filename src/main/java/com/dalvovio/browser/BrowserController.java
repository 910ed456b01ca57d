package com.dalvovio.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;

import com.android.i5.blink.WebView;
import com.dalvovio.browser.download.DownloadActivity;
import com.dalvovio.browser.mouse.CursorController;
import com.dalvovio.browser.mouse.MouseView;
import com.dalvovio.browser.suggestHomePage.Category;
import com.dalvovio.browser.videoplayer.parser.PlayUrl;
import com.dalvovio.browser.view.ZoomView;

import java.util.List;

/**
 * The browser's centre: it owns the tabs and the screen's parts, and every part of the browser
 * acts on pages, tabs and screens through it.
 */
public class BrowserController {

	// Home page bookkeeping, written by the video and category item listeners.
	public static boolean videoClicked;
	public static int videoPosition;
	public static boolean openedFromCategory;
	public static Category lastCategory;
	public static int lastItemIndex;

	// Width of the screen the sizes of the layouts were drawn for.
	private static final int DESIGN_WIDTH = 1920;
	private static final int REQUEST_BOOKMARKS = 1;

	final Activity activity;
	private final TabManager tabManager;
	private final BaseUI ui;
	final PageDialogController pageDialogs;
	private final Bookmarks bookmarks = new Bookmarks(this);
	private final NetworkMonitor networkMonitor;
	private int homeIndex = 0;
	private boolean menuShowing;
	private Dialog tabsPanel;

	public BrowserController(Activity activity) {
		this.activity = activity;
		this.tabManager = new TabManager(this);
		this.ui = new BaseUI(activity, this);
		this.pageDialogs = new PageDialogController(activity, this);
		this.networkMonitor = new NetworkMonitor(activity, this);
	}

	public static int dpToPx(Context context, int dp) {
		// Rounded: 40 dp at density 1.5 gives 60 pixels.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScaledSize(Context context, int size) {
		// Integer math, multiplied before divided: 300 on a 1280-wide screen gives 300 * 1280 /
		// 1920 = 200.
		return size * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	/**
	 * Opens the first tab, on the home page.
	 */
	void start() {
		// The new tab starts on the home page, so the first screen shows the home view.
		tabManager.selectTab(tabManager.addTab());
	}

	public BaseUI getUi() {
		return ui;
	}

	public NavigationBarTablet getTitleBar() {
		return ui.getNavigationBar();
	}

	public Bookmarks getBookmarks() {
		return bookmarks;
	}

	public TabManager getTabManager() {
		return tabManager;
	}

	public List<Tab> getTabList() {
		return tabManager.getTabList();
	}

	public Tab getCurrentTab() {
		return tabManager.getCurrentTab();
	}

	public WebView getCurrentWebView() {
		Tab tab = getCurrentTab();
		return tab == null ? null : tab.getWebView();
	}

	public int getHomeIndex() {
		return homeIndex;
	}

	/**
	 * Loads url in tab, which leaves its start page for the web page.
	 */
	public void loadUrl(Tab tab, String url) {
		// Null, empty or blank urls are ignored.
		if (tab == null || url == null || url.trim().length() == 0) {
			return;
		}
		tab.loadUrl(fixUrl(url.trim()));
		// Only the current tab is put on screen. A tab in the background shows when it is
		// selected.
		if (tab == getCurrentTab()) {
			ui.showTab(tab);
		}
	}

	/**
	 * Loads url in the current tab, or in a new tab that becomes current when setActive is set.
	 */
	public void openUrl(String url, boolean incognito, boolean setActive, boolean useCurrent) {
		// useCurrent with no current tab gives null, and loadUrl then does nothing.
		Tab tab = useCurrent ? getCurrentTab() : tabManager.addTab();
		loadUrl(tab, url);
		if (setActive) {
			tabManager.selectTab(tab);
		}
	}

	/**
	 * Text that is no address is searched on the search suggestions' host.
	 */
	static String fixUrl(String url) {
		// Anything with a scheme, or an about: page, is kept as it is.
		if (url.contains("://") || url.startsWith("about:")) {
			return url;
		}
		return Patterns.WEB_URL.matcher(url).matches() ? "http://" + url : "http://m.baidu.com/s?wd=" + Uri.encode(url);
	}

	public boolean canGoBack(Tab tab) {
		// A tab on its start page never goes back or forward; its web view's history is ignored.
		return tab != null && !tab.isStartPage() && tab.getWebView().canGoBack();
	}

	public boolean canGoForward(Tab tab) {
		return tab != null && !tab.isStartPage() && tab.getWebView().canGoForward();
	}

	public void goBack() {
		if (canGoBack(getCurrentTab())) {
			getCurrentTab().getWebView().goBack();
		}
	}

	public void goForward() {
		if (canGoForward(getCurrentTab())) {
			getCurrentTab().getWebView().goForward();
		}
	}

	/**
	 * Shows the home page in the current tab, which becomes the home tab.
	 */
	public void goHome() {
		Tab tab = getCurrentTab();
		// Assumes a current tab exists.
		tab.showStartPage();
		// The current tab's index is recorded as the home tab.
		homeIndex = tabManager.getCurrentIndex();
		ui.showTab(tab);
	}

	public void prepareReload() {
		ui.getNavigationBar().showToolbar();
	}

	void onTabSelected(Tab tab) {
		ui.showTab(tab);
	}

	/**
	 * A tab's page, title or progress changed; the screen follows the current tab only.
	 */
	void onTabChanged(Tab tab) {
		// Changes in background tabs don't touch the toolbar.
		if (tab == getCurrentTab()) {
			updateToolbar();
		}
	}

	void onProgressChanged(Tab tab, int progress) {
		if (tab == getCurrentTab()) {
			ui.setProgress(progress);
		}
	}

	public void updateToolbar() {
		ui.getNavigationBar().setCurrentTab(getCurrentTab());
	}

	public void updateTabs() {
		updateToolbar();
	}

	public void refreshUi() {
		ui.showTab(getCurrentTab());
	}

	public boolean isAddressBarFocusable() {
		return ui.getNavigationBar().isToolbarVisible();
	}

	public boolean isMenuBlocked() {
		return isTabsPanelOpen();
	}

	public boolean isTabsPanelOpen() {
		return tabsPanel != null && tabsPanel.isShowing();
	}

	/**
	 * The menu, on the MENU key or the navigation bar's list button; one at a time.
	 */
	void showMenu() {
		// Further requests are ignored until setMenuShowing(false) is called.
		if (menuShowing) {
			return;
		}
		new BrowserMenuDialog(activity, R.style.dialog, this).show();
		setMenuShowing(true);
	}

	public void setMenuShowing(boolean showing) {
		menuShowing = showing;
	}

	/**
	 * This browser has no find bar, so there is none to close.
	 */
	public void closeFindBar() {
	}

	/**
	 * The tab switcher: a screenshot of each tab, then the add item that opens a new tab on the
	 * home page. Choosing one makes it current.
	 */
	public void showTabs() {
		// A new dialog each time. The field keeps the latest one for isTabsPanelOpen.
		tabsPanel = new Dialog(activity, R.style.dialog);
		tabsPanel.setContentView(R.layout.tabs_panel);
		// The dialog style wraps its content, which measures the gallery one item wide.
		tabsPanel.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Gallery gallery = tabsPanel.findViewById(R.id.tabs_gallery);
		gallery.setAdapter(new RecommendGalleryAdapter(activity, getTabList()));
		gallery.setSelection(tabManager.getCurrentIndex());
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before switching, so the tab is shown with the panel already closed.
				tabsPanel.dismiss();
				// A position with no tab is the add item, which opens a new tab.
				Tab tab = tabManager.getTabAt(position);
				tabManager.selectTab(tab != null ? tab : tabManager.addTab());
			}
		});
		tabsPanel.show();
	}

	/**
	 * Shows the history over the page; an entry opened there loads in the current tab.
	 */
	public void openHistory() {
		ui.showPanel(new ReviewHistory(activity, new StringCallback() {
			@Override
			public void onResult(String url) {
				ui.closePanel();
				loadUrl(getCurrentTab(), url);
			}
		}));
	}

	/**
	 * The bookmark chosen there comes back through onActivityResult.
	 */
	public void openBookmarks() {
		activity.startActivityForResult(new Intent(activity, BookmarksActivity.class), REQUEST_BOOKMARKS);
	}

	void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the bookmarks request with a returned url loads. A cancelled screen changes
		// nothing.
		if (requestCode == REQUEST_BOOKMARKS && resultCode == BookmarksActivity.RESULT_URL && data != null) {
			loadUrl(getCurrentTab(), data.getStringExtra("url"));
		}
	}

	public void openSettings() {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	public void openDownloads() {
		activity.startActivity(new Intent(activity, DownloadActivity.class));
	}

	public void handleAuthProceed() {
		updateToolbar();
	}

	public void onHttpAuthCancelled(Tab tab) {
		tab.getWebView().stopLoading();
	}

	public void onPlayUrlsLoaded(PlayUrl[] urls) {
	}

	private CursorController cursor;
	private ZoomView zoomView;
	private ZoomController zoomController;

	/**
	 * Puts the zoom buttons and the mouse cursor over the screen; the cursor starts at once.
	 */
	void startPagePointer() {
		zoomView = new ZoomView(activity, null);
		// Hidden until the zoom keys are used. While it shows, dispatchPageKey leaves the D-pad to
		// the zoom buttons.
		zoomView.setVisibility(View.GONE);
		activity.addContentView(zoomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		zoomController = new ZoomController(this, zoomView);
		MouseView mouseView = new MouseView(activity);
		// Added after the zoom view, so the cursor draws on top of it.
		activity.addContentView(mouseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View target = new View(activity);
		target.setBackgroundResource(R.drawable.mouse_target);
		target.setVisibility(View.INVISIBLE);
		mouseView.addView(target, dpToPx(activity, 40), dpToPx(activity, 40));
		cursor = new CursorController(mouseView, mouseView.getMouse(), target);
		cursor.start();
	}

	/**
	 * On a page (unless a panel shows or a text field has focus) the zoom keys zoom it as they go
	 * down, showing the zoom buttons; unless the zoom buttons show, the D-pad and OK drive the cursor.
	 */
	boolean dispatchPageKey(KeyEvent event) {
		int code = event.getKeyCode();
		Tab tab = getCurrentTab();
		// Start page, panel and text fields keep their normal key handling.
		if (cursor == null || tab == null || tab.isStartPage() || ui.isPanelShowing()
				|| activity.getCurrentFocus() instanceof EditText) {
			return false;
		}
		if (code == KeyEvent.KEYCODE_ZOOM_IN || code == KeyEvent.KEYCODE_ZOOM_OUT) {
			// Zoom keys are consumed on up too, but act only on down: one step per press, plus key
			// repeats.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (code == KeyEvent.KEYCODE_ZOOM_IN) {
					zoomController.zoomIn();
				} else {
					zoomController.zoomOut();
				}
			}
			return true;
		}
		// DPAD_UP to DPAD_CENTER are the consecutive codes 19 to 23. Together with ENTER they are
		// the only keys the cursor takes.
		if (zoomView.getVisibility() == View.VISIBLE
				|| (code < KeyEvent.KEYCODE_DPAD_UP || code > KeyEvent.KEYCODE_DPAD_CENTER) && code != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Gets both down and up events.
		cursor.handleKeyEvent(event);
		return true;
	}

	/**
	 * Back closes the history, else walks the current tab's history; other keys go to the screen's own handling.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Consumed even when the menu already shows.
			showMenu();
			return true;
		}
		// Back first closes a panel; only with no panel does it walk the page's history.
		if (keyCode == KeyEvent.KEYCODE_BACK && ui.closePanel()) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack(getCurrentTab())) {
			goBack();
			return true;
		}
		return false;
	}

	void onPause() {
		networkMonitor.onPause();
		Tab tab = getCurrentTab();
		if (tab != null) {
			// Only the current tab's page is paused and resumed. Other tabs are left as they are.
			tab.getWebView().onPause();
		}
	}

	void onResume() {
		networkMonitor.onResume();
		Tab tab = getCurrentTab();
		if (tab != null) {
			tab.getWebView().onResume();
		}
	}

	void onDestroy() {
		// Assumes every tab has a web view.
		for (Tab tab : tabManager.getTabList()) {
			tab.getWebView().destroy();
		}
	}
}
