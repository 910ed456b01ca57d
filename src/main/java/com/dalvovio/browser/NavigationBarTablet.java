package com.dalvovio.browser;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvovio.browser.download.manager.DownloadManager;

/**
 * The top bar: the URL input with its go button, the list button and the download indicator.
 * Entering a URL loads it in the current tab.
 */
public class NavigationBarTablet extends LinearLayout implements TextView.OnEditorActionListener,
		View.OnClickListener {
	final Context context;
	BrowserController controller;
	EditText urlInput;
	View urlActionButton;
	View listButton;
	ImageView listIcon;
	View downloadingIcon;
	View downloadFinishedIcon;
	View downloadIcon;
	View focusedView;
	Toast toast;
	final Handler toastHandler = new BookmarkToastHandler(this);

	public NavigationBarTablet(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		urlInput = findViewById(R.id.url_input);
		urlActionButton = findViewById(R.id.url_action_button);
		listButton = findViewById(R.id.list_button);
		listIcon = findViewById(R.id.list_icon);
		downloadingIcon = findViewById(R.id.downloading_icon);
		downloadFinishedIcon = findViewById(R.id.download_finished_icon);
		downloadIcon = findViewById(R.id.download_icon);

		urlInput.setOnEditorActionListener(this);
		urlInput.setOnFocusChangeListener(new SearchBarFocusListener(this));
		urlActionButton.setOnClickListener(this);
		urlActionButton.setOnFocusChangeListener(new FocusTrackListener(this));
		listButton.setOnClickListener(this);
		listButton.setOnFocusChangeListener(new FocusIconListener(this));
		listButton.setOnHoverListener(new HoverIconListener(this));
		View downloadButton = findViewById(R.id.download_button);
		downloadButton.setOnClickListener(new DownloadButtonListener(this));
		downloadButton.setOnFocusChangeListener(new UrlFocusListener(this));
	}

	void setController(BrowserController controller) {
		this.controller = controller;
	}

	/**
	 * Enter (as it goes down, not again as it comes up) or the keyboard's go action in the URL input
	 * loads what it holds.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// && binds tighter than ||. The go action counts with or without an event, while IME_NULL
		// counts only with an event (a hardware Enter key), and any event must be a key-down. For
		// example, Enter's key-up returns false and loads nothing a second time.
		if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL && event != null)
				&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
			loadInput();
			// Returning true consumes the action, so the input does not also run its default
			// handling.
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Every other click reaching here comes from the URL action button, which loads the typed
		// text.
		if (v == listButton) {
			controller.showMenu();
		} else {
			loadInput();
		}
	}

	private void loadInput() {
		// setController must have run before the first click or editor action, or controller is
		// null here.
		controller.loadUrl(controller.getCurrentTab(), urlInput.getText().toString());
	}

	/**
	 * Shows the tab's URL in the input, unless the user is typing there.
	 */
	void setCurrentTab(Tab tab) {
		// While the input has focus, the user's typing is left alone and the tab's URL is not
		// written over it.
		if (tab != null && !urlInput.hasFocus()) {
			// The start page and a tab with no URL yet both show an empty input.
			urlInput.setText(tab.isStartPage() || tab.getUrl() == null ? "" : tab.getUrl());
		}
	}

	public int getTitlBarHeight() {
		return getHeight();
	}

	public boolean isToolbarVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public void showToolbar() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the input as the current tab shows it, without focus.
	 */
	public void resetToolbar() {
		urlInput.clearFocus();
		setCurrentTab(controller.getCurrentTab());
	}

	/**
	 * Shows one of the three download icons: downloading while any download runs, finished until
	 * the user has seen the downloads, else the plain icon.
	 */
	public void updateDownloadIndicator(boolean seen) {
		boolean running = DownloadManager.getInstance().getRunningCount() > 0;
		downloadingIcon.setVisibility(running ? View.VISIBLE : View.GONE);
		// At most one icon is visible. Running gives downloading. Not running and not seen gives
		// finished. Not running and seen gives the plain icon.
		downloadFinishedIcon.setVisibility(!running && !seen ? View.VISIBLE : View.GONE);
		downloadIcon.setVisibility(running || !seen ? View.GONE : View.VISIBLE);
	}

	public void setUserDownloadNotificationStauts(boolean seen) {
		updateDownloadIndicator(seen);
	}
}
