package com.dalvovio.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The settings screen: a menu of three pages (general, privacy, about) on the left and the
 * SettingLayout showing the focused page on the right. Right moves into the page, left (handled by
 * SettingLayout) back to the menu.
 */
public class SettingActivity extends Activity implements OnDismissSettingListener,
		View.OnFocusChangeListener, View.OnKeyListener {

	// SettingLayout's page ids, in the menu's order.
	private static final int[] PAGES = {10, 11, 12};

	SettingLayout settingLayout;
	private View[] menuItems;
	/**
	 * An index into menuItems and PAGES, kept so focus can come back to the page it left.
	 */
	private int currentMenu = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before the content is set, so the first layout already follows the stored full
		// screen state.
		BrowserSettings.applyFullscreen(this);
		setContentView(R.layout.setting_activity);
		settingLayout = new SettingLayout(this);
		settingLayout.setOnDismissSettingListener(this);
		BrowserController controller = Browser.getBrowserApp().getController();
		// Without the browser's main screen, the layout runs without a base UI.
		if (controller != null) {
			settingLayout.setBaseUI(controller.getUi());
		}
		((ViewGroup) findViewById(R.id.setting_content)).addView(settingLayout,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		menuItems = new View[] {findViewById(R.id.setting_general),
				findViewById(R.id.setting_privacy), findViewById(R.id.setting_about)};
		for (View item : menuItems) {
			item.setOnFocusChangeListener(this);
			item.setOnKeyListener(this);
		}
		settingLayout.showPage(PAGES[0]);
		// Taking focus also runs onFocusChange, which shows the same first page again.
		menuItems[0].requestFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus leaves the shown page as it is. Only the item gaining focus switches pages.
		for (int i = 0; hasFocus && i < menuItems.length; i++) {
			if (menuItems[i] == v) {
				currentMenu = i;
				settingLayout.showPage(PAGES[i]);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				settingLayout.requestListFocus();
			}
			// Consuming the up event as well keeps the default focus search from also moving.
			return true;
		}
		return false;
	}

	void returnFocusToMenu() {
		menuItems[currentMenu].requestFocus();
	}

	/**
	 * Called as the full screen switch flips, before its new value is stored: the screen follows
	 * once it is.
	 */
	void onFullscreenSwitch() {
		// Posting defers the call until after the new value is stored, so applyFullscreen reads
		// it.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				BrowserSettings.applyFullscreen(SettingActivity.this);
			}
		});
	}

	@Override
	public void onDismiss() {
		finish();
	}
}
