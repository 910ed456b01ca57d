/*
 * Settings screen that shows either a list of settings rows or an about panel with a version label
 * and an update button. The constructor fills items with the privacy rows and inflates the layout;
 * showPage later rebuilds items for the general or privacy page, and the adapter and listeners
 * read items and call back into this class. Switch, mouse speed and text size changes go straight
 * to shared preferences, privacy actions go to BrowserSettings, and update results arrive through
 * VersionHandler, which sets updateButton and updateAvailable. Key handling keeps focus inside the
 * list and hands it back to the menu on DPAD_LEFT.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvovio.browser.stats.DeviceInfo;
import com.dalvovio.browser.download.DownloadActivity;
import com.dalvovio.browser.mouse.MouseManager;
import com.dalvovio.browser.mouse.SensitivityDialog;
import com.dalvovio.browser.playhistory.data.PlayHistoryStore;
import com.dalvovio.browser.update.DownloadAbortListener;
import com.dalvovio.browser.update.UpdateChecker;
import com.dalvovio.browser.view.CustomAlertDialog;
import com.dalvovio.browser.view.MouseSpeedListener;
import com.dalvovio.browser.view.PositionListener;
import com.dalvovio.browser.view.SelectListener;
import com.dalvovio.browser.view.SelectView;
import com.dalvovio.browser.view.TextSizeListener;
import com.dalvovio.browser.view.TwoPartSelectView;

import java.util.ArrayList;
import java.util.List;

public class SettingLayout extends RelativeLayout implements
		DownloadAbortListener,
		PositionListener,
		MouseSpeedListener,
		TextSizeListener,
		SelectListener {

	/**
	 * Select positions for the two options of an on/off row: position 0 means on and position 1
	 * means off, in both setupSelectView and onSelect.
	 */
	private static int ON_VALUE = 0;
	private static int OFF_VALUE = 1;
	private OnDismissSettingListener dismissListener;
	private TwoPartSelectView[] twoPartViews;
	private ListView settingList;
	/**
	 * Rows of the current page. After showPage(12), or an unknown page id, this stays null and the
	 * adapter count is zero.
	 */
	List<SettingItem> items;
	SettingAdapter adapter;
	private BaseUI baseUI;
	UpdateChecker updateChecker;
	private RelativeLayout listLayout;
	private RelativeLayout aboutLayout;
	private TextView browserNameView;
	TextView updateButton;
	private ImageView updateFocusView;
	/**
	 * True while the list owns focus; SettingAdapter draws a focused row only when this is set.
	 */
	boolean listFocused = false;
	/**
	 * Set by VersionHandler from the check result; UpdateClickListener starts an update only when
	 * this is true.
	 */
	boolean updateAvailable = false;
	/**
	 * Created during field initialisation, before the constructor body runs, so it exists when
	 * initViews calls checkUpdate.
	 */
	private Handler updateHandler = new VersionHandler(this);
	SettingActivity settingActivity;
	Context context;

	private SharedPreferences prefs;
	private DeviceInfo versionInfo;

	/**
	 * buildPrivacyItems runs before initViews, so the adapter attached there starts out with the
	 * privacy rows.
	 */
	public SettingLayout(SettingActivity settingActivity) {
		super(settingActivity);
		this.settingActivity = settingActivity;
		context = settingActivity;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		versionInfo = new DeviceInfo(context);
		buildPrivacyItems();
		initViews();
	}

	public void setOnDismissSettingListener(
			OnDismissSettingListener dismissSettingListener) {
		this.dismissListener = dismissSettingListener;
	}

	public void setBaseUI(BaseUI ui) {
		this.baseUI = ui;
	}

	private void initViews() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.fragment_preference, null);
		addView(v);
		updateFocusView = v.findViewById(R.id.update_focus);
		browserNameView = v.findViewById(R.id.browser_name);
		String strBrowserName = context.getResources().getString(
				R.string.about_application_name);
		// The label is the application name followed by " V" and the version from DeviceInfo.
		browserNameView
				.setText(strBrowserName + " V" + versionInfo.getAppVersion());
		updateButton = v.findViewById(R.id.browser_update);
		updateButton.setOnClickListener(new UpdateClickListener(this));
		listLayout = v.findViewById(R.id.list_view);
		aboutLayout = v.findViewById(R.id.about_view);
		settingList = v.findViewById(R.id.settingList);
		settingList
				.setOnItemSelectedListener(new SettingItemSelectedListener(this));
		settingList
				.setOnItemClickListener(new SettingItemClickListener(this));
		adapter = new SettingAdapter(this);
		settingList.setAdapter(adapter);
		// The check starts only after updateButton has been found, which VersionHandler needs when
		// the result arrives.
		checkUpdate();
	}

	/**
	 * Adds dependedView as a child of every row whose pref key equals its dependency, then enables
	 * those children from that row's boolean preference, which defaults to true. twoPartViews must
	 * be filled before this is called.
	 */
	private void setupDependency(TwoPartSelectView dependedView) {
		for (int i = 0; i < twoPartViews.length; i++) {
			if (dependedView.getDependency().equals(
					twoPartViews[i].getPrefKey())) {
				twoPartViews[i].addChildView(dependedView);
				twoPartViews[i].setChildrenEnabled(prefs.getBoolean(
						twoPartViews[i].getPrefKey(), true));
			}
		}
	}

	/**
	 * start checking for update
	 */
	final synchronized void checkUpdate() {
		// Creates the checker lazily and reuses it; each call starts a new check whose result is
		// delivered to updateHandler.
		if (updateChecker == null)
			updateChecker = new UpdateChecker(context);
		if (updateChecker != null)
			updateChecker.check(updateHandler);
	}

	final void showMouseSensitivityDialog() {
		SensitivityDialog dialog = new SensitivityDialog(getContext());
		dialog.setListener(new SensitivityDialogListener(this));
		dialog.show();
	}

	/**
	 * reset the switch of nevershow
	 */
	private void resetNeverShow() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("all_nevershow", false);
		editor.commit();
	}

	private void resetStartLiveTv() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("start_livetv", false);
		editor.commit();
	}

	/**
	 * Sensitivity is stored in its own mouse_setting file, not in the default preferences, as -1,
	 * 0 or 1 for the three speed positions. MouseManager.applySpeed is called only after the
	 * commit has written the value.
	 */
	void saveMouseSensitivity(int value, boolean showToast) {
		SharedPreferences.Editor editor = Browser.getBrowserApp()
				.getSharedPreferences("mouse_setting", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("mouse_sensitivity", value);
		editor.commit();
		MouseManager.getInstance().applySpeed();
		// Posted rather than shown at once, so the toast appears after the dialog dismiss that
		// follows this call in SensitivityDialogListener.
		if (showToast) {
			// Posted rather than shown directly, so the toast appears after the dialog dismiss
			// that follows this call in SensitivityDialogListener.
			new Handler().post(new SensitivityToast(this));
		}
	}

	/**
	 * Stores SMALLER, NORMAL or LARGER under text_size in the application's default preferences;
	 * both callers then call BrowserSettings.applyTextSize.
	 */
	private void saveTextSize(String value, boolean showToast) {
		SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext())
				.edit();
		e.putString("text_size", value);
		e.commit();
	}

	private void clearPlayHistory() {
		PlayHistoryStore cleaner = new PlayHistoryStore(getContext());
		cleaner.clearAll();
	}

	/**
	 * Only the positive button runs the action: ConfirmClickListener receives the key and calls
	 * onPrivacyAction with it, while the negative button just dismisses the dialog.
	 */
	final void showConfirmDialog(String title, String msg, String key) {
		CustomAlertDialog dialog = new CustomAlertDialog(context,
				R.style.dialog);
		dialog.setTitleText(title);
		dialog.setPositiveButton(context.getResources().getString(R.string.ok),
				new ConfirmClickListener(this, key, dialog));
		dialog.setNegativeButton(
				context.getResources().getString(R.string.cancel),
				new CancelClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Runs the BrowserSettings action for a confirmed key. Most clear actions show the
	 * setting_finish_clear toast, while clearing form data, geolocation access or play history
	 * gives no toast, and an unknown key does nothing.
	 */
	void onPrivacyAction(String key) {
		BrowserSettings sm = BrowserSettings.getInstance();
		if ("privacy_clear_cache".equals(key)) {
			sm.clearCache();
			sm.clearCacheStorage();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_finish_clear), Toast.LENGTH_LONG)
					.show();
		} else if ("privacy_clear_cookies".equals(key)) {
			sm.clearCookies();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_finish_clear), Toast.LENGTH_LONG)
					.show();
		} else if ("privacy_clear_history".equals(key)) {
			sm.clearHistory();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_finish_clear), Toast.LENGTH_LONG)
					.show();
		} else if ("privacy_clear_form_data".equals(key)) {
			sm.clearFormData();
		} else if ("privacy_clear_passwords".equals(key)) {
			sm.clearPasswords();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_finish_clear), Toast.LENGTH_LONG)
					.show();
		} else if ("reset_default_preferences".equals(key)) {
			// Reset writes sensitivity 0, the middle speed, turns off full screen, incognito and
			// live TV start, and sets text size to NORMAL. It then resets BrowserSettings and
			// starts BrowserActivity with the "--restart--" action.
			saveMouseSensitivity(0, false);
			resetNeverShow();
			resetIncognito();
			resetStartLiveTv();
			resetTextSize();
			sm.resetDefaultPreferences();
			context.startActivity(new Intent("--restart--", null, context,
					BrowserActivity.class));
		} else if ("clear_play_recording_history".equals(key)) {
			clearPlayHistory();
		} else if ("privacy_clear_geolocation_access".equals(key)) {
			sm.clearLocationAccess();
		} else if ("privacy_clear_all".equals(key)) {
			// Clear all runs the cache, storage, cookie and history clears in that order and shows
			// a single toast.
			sm.clearCache();
			sm.clearCacheStorage();
			sm.clearCookies();
			sm.clearHistory();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_finish_clear), Toast.LENGTH_LONG)
					.show();
		}
	}

	public void setSelection(int position) {

	}

	final void setupSelectView(SelectView label) {
		String prefkey = label.getKey();
		boolean on = true;
		// these switches default to off, all others default to on
		if ("all_nevershow".equals(prefkey) || "start_livetv".equals(prefkey)
				|| "incognito_mode".equals(prefkey)) {
			// A missing key here reads as false, so the row starts on the off position.
			on = prefs.getBoolean(prefkey, false);
		} else {
			on = prefs.getBoolean(prefkey, true);
		}

		if (on) {
			label.setSelectPosition(ON_VALUE);
		} else {
			label.setSelectPosition(OFF_VALUE);
		}
	}

	/**
	 * Maps the stored sensitivity to a select position: -1 gives 0, 0 gives 1 and 1 gives 2. Any
	 * other stored value falls back to 0, and a missing value reads as 0 and so gives the middle
	 * position 1.
	 */
	public void setMouseSpeedView(SelectView label) {
		int index = 0;
		SharedPreferences mPreferences = Browser.getBrowserApp()
				.getSharedPreferences("mouse_setting", Context.MODE_PRIVATE);
		if (-1 == mPreferences.getInt("mouse_sensitivity", 0)) {
			index = 0;
		} else {
			if (0 == mPreferences.getInt("mouse_sensitivity", 0)) {
				index = 1;
			} else {
				if (1 == mPreferences.getInt("mouse_sensitivity", 0)) {
					index = 2;
				}
			}
		}

		label.selectWithKey(index, "mouse_sensitivity");
	}

	/**
	 * Maps the stored text size to a position: SMALLER gives 0, NORMAL gives 1 and LARGER gives 2.
	 * A missing value reads as NORMAL, and any other string gives 0.
	 */
	public void setTextSizeSettingView(SelectView label) {
		int index = 0;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		if ("SMALLER".equals(prefs.getString("text_size", "NORMAL"))) {
			index = 0;
		} else {
			if ("NORMAL".equals(prefs.getString("text_size", "NORMAL"))) {
				index = 1;
			} else {
				if ("LARGER".equals(prefs.getString("text_size", "NORMAL"))) {
					index = 2;
				}
			}
		}

		label.selectWithKey(index, "text_size");
	}

	/**
	 * On the about page, focus goes to the update button with its focus marker shown. Otherwise
	 * the list takes focus at row 0, and the redraw makes that row show as focused now that
	 * listFocused is set.
	 */
	public void requestListFocus() {
		listFocused = true;
		if (aboutLayout.getVisibility() == View.VISIBLE) {
			updateButton.requestFocus();
			updateFocusView.setVisibility(View.VISIBLE);
		} else {
			settingList.requestFocus();
			settingList.setSelection(0);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * DEL returns false at once and never reaches the child views. UP on row 0 is consumed so
	 * focus cannot leave the top of the list, and RIGHT is always consumed. LEFT hides the marker;
	 * on key down only, it clears list focus, resets the selection to 0 and returns focus to the
	 * menu. The matching key up is consumed as well.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			return handled;
		}
		if (settingList.getSelectedItemPosition() == 0
				&& KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
			handled = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			updateFocusView.setVisibility(View.GONE);
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				settingList.setSelector(R.color.transparent);
				listFocused = false;
				if (adapter != null) {
					adapter.setSelectedPosition(0);
				}
				settingActivity.returnFocusToMenu();
			}
			handled = true;
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				handled = true;
			} else {
				handled = super.dispatchKeyEvent(event);
			}
		}
		return handled;
	}

	/**
	 * open download management
	 */
	final void openDownloads() {
		// Any exception, including one from isSupportedDevice or from a null dismissListener, is
		// caught and printed, and the settings stay open.
		try {
			DeviceInfo.isSupportedDevice();
			Intent intent = new Intent(context, DownloadActivity.class);
			context.startActivity(intent);
			this.dismissListener.onDismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * set the value of key prefKey
	 * 
	 * @param prefKey
	 * @param prefValue
	 */
	private void saveBoolean(String prefKey, boolean prefValue) {
		prefs.edit().putBoolean(prefKey, prefValue).commit();
	}

	/**
	 * A position other than ON_VALUE or OFF_VALUE saves false.
	 */
	@Override
	public void onSelect(SelectView label, int position) {
		boolean switchValue = false;
		if (position == ON_VALUE) {
			switchValue = true;
		} else if (position == OFF_VALUE) {
			switchValue = false;
		}
		saveBoolean(label.getKey(), switchValue);
	}

	/**
	 * The inverse of setMouseSpeedView: 0 saves -1, 1 saves 0, 2 saves 1 and any other position
	 * saves 0, all without a toast.
	 */
	@Override
	public void onMouseSpeedChanged(SelectView view, int position) {
		int value = 1;
		if (position == 0) {
			value = -1;
		} else if (position == 1) {
			value = 0;
		} else if (position == 2) {
			value = 1;
		} else {
			value = 0;
		}
		saveMouseSensitivity(value, false);
	}

	/**
	 * The inverse of setTextSizeSettingView: any position outside 0 to 2 saves NORMAL.
	 * applyTextSize runs after the save has been committed.
	 */
	@Override
	public void onTextSizeChanged(SelectView label, int position) {
		String value = "NORMAL";
		if (position == 0) {
			value = "SMALLER";
		} else if (position == 1) {
			value = "NORMAL";
		} else if (position == 2) {
			value = "LARGER";
		}
		saveTextSize(value, false);
		BrowserSettings.getInstance().applyTextSize();
	}

	private void resetTextSize() {
		saveTextSize("NORMAL", false);
		BrowserSettings.getInstance().applyTextSize();
	}

	private void resetIncognito() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("incognito_mode", false);
		editor.commit();
	}

	/**
	 * Page ids are 10 for general, 11 for privacy and 12 for about. items is cleared first so the
	 * build methods create a new list instead of appending to the old rows. The adapter is not
	 * notified when items stays null.
	 */
	public void showPage(int pageId) {
		items = null;
		switch (pageId) {
		case 10:
			listLayout.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
			buildGeneralItems();
			break;
		case 11:
			listLayout.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
			buildPrivacyItems();
			break;
		case 12:
			listLayout.setVisibility(View.GONE);
			aboutLayout.setVisibility(View.VISIBLE);
			break;
		}

		if (adapter != null && items != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAborted(boolean aborted) {
	}

	@Override
	public void onPositionSelected(int position) {
	}

	/**
	 * build all preference items for privacy switch
	 */
	private void buildPrivacyItems() {
		// This method only appends rows, so calling it on a list that already has rows would
		// repeat them; showPage avoids that by clearing items first.
		if (items == null) {
			items = new ArrayList<SettingItem>();
		}
		SettingItem clearAllData = new SettingItem(this);
		clearAllData.title = getResources().getString(R.string.setting_clear_all);
		clearAllData.isSwitcher = false;
		clearAllData.iconRes = R.drawable.set_delete_default;
		clearAllData.focusIconRes = R.drawable.set_delete_focus;
		clearAllData.description = getResources().getString(
				R.string.pref_privacy_clear_cache_dlg);
		clearAllData.prefKey = "privacy_clear_all";
		items.add(clearAllData);

		SettingItem cacheData = new SettingItem(this);
		cacheData.title = getResources().getString(
				R.string.pref_privacy_clear_cache);
		cacheData.isSwitcher = false;
		cacheData.iconRes = R.drawable.icon_page;
		cacheData.focusIconRes = R.drawable.icon_page_focus;
		cacheData.description = getResources().getString(
				R.string.pref_privacy_clear_cache_dlg);
		cacheData.prefKey = "privacy_clear_cache";
		items.add(cacheData);

		SettingItem historyData = new SettingItem(this);
		historyData.title = getResources().getString(
				R.string.pref_privacy_clear_history);
		historyData.isSwitcher = false;
		historyData.description = getResources().getString(
				R.string.pref_privacy_clear_history_dlg);
		historyData.iconRes = R.drawable.icon_history1;
		historyData.focusIconRes = R.drawable.icon_history1_focus;
		historyData.prefKey = "privacy_clear_history";
		items.add(historyData);

		SettingItem cookiesData = new SettingItem(this);
		cookiesData.title = getResources().getString(
				R.string.pref_privacy_clear_cookies);
		cookiesData.isSwitcher = false;
		cookiesData.iconRes = R.drawable.icon_cookies;
		cookiesData.focusIconRes = R.drawable.icon_cookies_focus;
		cookiesData.description = getResources().getString(
				R.string.pref_privacy_clear_cookies_dlg);
		cookiesData.prefKey = "privacy_clear_cookies";
		items.add(cookiesData);

	}

	/**
	 * build all preference items for general settings
	 */
	private void buildGeneralItems() {
		// Same append rule as buildPrivacyItems; the general page holds five switch rows followed
		// by one reset action row.
		if (items == null) {
			items = new ArrayList<SettingItem>();
		}

		SettingItem fullScreenSetting = new SettingItem(this);
		fullScreenSetting.summary = getResources().getString(
				R.string.fullscreen_mode);
		fullScreenSetting.title = getResources().getString(
				R.string.fullscreen_mode);
		fullScreenSetting.isSwitcher = true;
		fullScreenSetting.arrayId = R.array.switch_value;
		fullScreenSetting.iconRes = R.drawable.fullscreen_icon;
		fullScreenSetting.focusIconRes = R.drawable.fullscreen_icon_focus;
		fullScreenSetting.prefKey = "all_nevershow";
		items.add(fullScreenSetting);

		SettingItem incognitoSetting = new SettingItem(this);
		incognitoSetting.title = getResources().getString(
				R.string.setting_notrace);
		incognitoSetting.isSwitcher = true;
		incognitoSetting.arrayId = R.array.switch_value;
		incognitoSetting.iconRes = R.drawable.icon_yinshen_default;
		incognitoSetting.focusIconRes = R.drawable.icon_yinshen_focus;
		incognitoSetting.prefKey = "incognito_mode";
		items.add(incognitoSetting);

		SettingItem textSizeSetting = new SettingItem(this);
		textSizeSetting.title = getResources().getString(
				R.string.set_text_size);
		textSizeSetting.isSwitcher = true;
		textSizeSetting.arrayId = R.array.switch_text_size_value;
		textSizeSetting.iconRes = R.drawable.icon_zitidaxiao_default;
		textSizeSetting.focusIconRes = R.drawable.icon_zitidaxiao_focus;
		textSizeSetting.prefKey = "text_size";
		items.add(textSizeSetting);

		SettingItem mouseSensitivitySetting = new SettingItem(this);
		mouseSensitivitySetting.summary = getResources().getString(
				R.string.sensitivity_of_mouse_settings);
		mouseSensitivitySetting.title = getResources().getString(
				R.string.sensitivity_of_mouse_settings);
		mouseSensitivitySetting.isSwitcher = true;
		mouseSensitivitySetting.arrayId = R.array.switch_speed_value;
		mouseSensitivitySetting.focusIconRes = R.drawable.icon_mouse_focus;
		mouseSensitivitySetting.iconRes = R.drawable.icon_mouse_default;
		mouseSensitivitySetting.prefKey = "mouse_sensitivity";
		items.add(mouseSensitivitySetting);

		SettingItem startLivetvSetting = new SettingItem(this);
		startLivetvSetting.title = getResources().getString(
				R.string.start_livetv_after_launch_ifacetvbrowser);
		startLivetvSetting.isSwitcher = true;
		startLivetvSetting.arrayId = R.array.switch_value;

		startLivetvSetting.iconRes = R.drawable.icon_qidongzhibo_default;
		startLivetvSetting.focusIconRes = R.drawable.icon_qidongzhibo_focus;

		startLivetvSetting.prefKey = "start_livetv";
		items.add(startLivetvSetting);

		// Reset is an action row, so clicking it opens the confirm dialog, and onPrivacyAction
		// runs only after the user confirms.
		SettingItem resetDefaultPreferences = new SettingItem(this);
		resetDefaultPreferences.summary = getResources().getString(
				R.string.pref_extras_reset_default_summary);
		resetDefaultPreferences.title = getResources().getString(
				R.string.pref_extras_reset_default);
		resetDefaultPreferences.isSwitcher = false;
		resetDefaultPreferences.iconRes = R.drawable.reset_icon;
		resetDefaultPreferences.focusIconRes = R.drawable.reset_icon_focus;
		resetDefaultPreferences.prefKey = "reset_default_preferences";
		items.add(resetDefaultPreferences);
	}
}
