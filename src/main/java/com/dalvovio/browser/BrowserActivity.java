package com.dalvovio.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvovio.browser.update.UpdateChecker;

/**
 * The launcher screen. It hands the browser's work to its BrowserController and the remote's keys
 * to the controller first.
 */
public class BrowserActivity extends Activity {

	// Cleared by SearchBarFocusListener when the address field loses focus.
	static boolean urlInputFocused = false;

	private BrowserController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new BrowserController(this);
		// Registered before any page exists, so BrowserSettings can reach the tabs through the
		// app.
		Browser.getBrowserApp().setController(controller);
		Browser.getBrowserApp().setMediaControlerContent(this);
		// Must come before startPagePointer, which adds its views over this content with
		// addContentView.
		setContentView(controller.getUi().getRootView());
		controller.start();
		controller.startPagePointer();
		new UpdateChecker(this).checkOnLaunch();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller sees keys first, so cursor and zoom keys don't reach the focused view.
		return controller.dispatchPageKey(event) || super.dispatchKeyEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// "--restart--" comes from the settings' reset: the screen is built anew.
		if ("--restart--".equals(intent.getAction())) {
			// Rebuilds the activity, and with it a new controller and new tabs.
			recreate();
		}
	}

	/**
	 * The screen keeps its tabs through a configuration change; the page dialogs are rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		controller.pageDialogs.onConfigChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The pages pause before the activity does.
		controller.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Full screen is applied again on every resume, so a change made in settings shows on
		// return.
		super.onResume();
		BrowserSettings.applyFullscreen(this);
		controller.onResume();
	}

	@Override
	protected void onDestroy() {
		// The tabs' pages are destroyed while the activity still exists.
		controller.onDestroy();
		super.onDestroy();
	}
}
