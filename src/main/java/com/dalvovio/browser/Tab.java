/*
 * Keeps one tab's state in step with its web view. The web view's callbacks update url, title,
 * progress and screenshot, and each reports back to the BrowserController through onTabChanged or
 * onProgressChanged. onPageFinished also records the visit unless incognito mode is on, reports
 * the link, and refreshes the bookmark flag. Downloads a page offers go to the shared
 * DownloadManager, and auth and SSL prompts go to the controller's pageDialogs. loadUrl clears the
 * start-page flag and showStartPage sets it again.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.preference.PreferenceManager;

import com.android.i5.blink.DownloadListener;
import com.android.i5.blink.HttpAuthHandler;
import com.android.i5.blink.WebChromeClient;
import com.android.i5.blink.WebView;
import com.android.i5.blink.WebViewClient;
import com.android.i5.util.SslErrorHandler;
import com.dalvovio.browser.download.manager.DownloadManager;
import com.dalvovio.browser.provider.BookmarkDao;
import com.dalvovio.browser.provider.VisitedRecordDao;
import com.dalvovio.browser.stats.StatsReporter;

/**
 * One browser tab: its web view, and what the browser shows of its page (URL, title, progress,
 * screenshot, start-page and bookmark state). It is its web view's client.
 */
public class Tab {
	private final BrowserController controller;
	private final Context context;
	private final WebView webView;
	private String url;
	private String title;
	private Bitmap screenshot;
	/**
	 * A new tab counts as showing the start page until loadUrl is first called.
	 */
	private boolean startPage = true;
	private boolean bookmarked;
	/**
	 * Before any load the tab reads as fully loaded.
	 */
	private int progress = 100;

	Tab(BrowserController controller, Context context) {
		this.controller = controller;
		this.context = context;
		this.webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				url = pageUrl;
				controller.onTabChanged(Tab.this);
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				// The finished URL replaces the one set at the start, since the two can differ
				// after a redirect.
				url = pageUrl;
				String pageTitle = view.getTitle();
				// A null or empty title keeps the earlier one, such as the title from
				// onReceivedTitle.
				if (pageTitle != null && pageTitle.length() > 0) {
					title = pageTitle;
				}
				// The screenshot is taken here so that the visit record stores it.
				screenshot = view.getScreenShot();
				// Incognito browsing records no visit.
				if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("incognito_mode", false)) {
					VisitedRecordDao.record(context.getContentResolver(), url, title, screenshot);
				}
				StatsReporter.getInstance().reportLink(url);
				// The bookmark flag is checked against the finished URL.
				updateBookmarkState();
				controller.onTabChanged(Tab.this);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
					String realm) {
				controller.pageDialogs.showHttpAuthDialog(Tab.this, handler, host, realm);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				controller.pageDialogs.storeSslError(view, handler, error);
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String fileUrl, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				DownloadManager.getInstance().addTask(fileUrl, userAgent, contentDisposition, mimetype,
						contentLength);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress = newProgress;
				controller.onProgressChanged(Tab.this, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// Unlike onPageFinished, this stores the title even when it is empty.
				title = pageTitle;
				controller.onTabChanged(Tab.this);
			}
		});
	}

	void loadUrl(String pageUrl) {
		// NavigationBarTablet shows the URL only once this flag is false.
		startPage = false;
		url = pageUrl;
		webView.loadUrl(pageUrl);
	}

	void updateBookmarkState() {
		// A null url is never bookmarked, and any find result of 0 or more counts as a match.
		bookmarked = url != null && BookmarkDao.find(context.getContentResolver(), url) >= 0;
	}

	void showStartPage() {
		// Only the flag changes: the web view keeps its page and url stays as it was.
		startPage = true;
	}

	public WebView getWebView() {
		return webView;
	}

	public String getUrl() {
		return url;
	}

	public CharSequence getTitle() {
		return title;
	}

	public int getProgress() {
		return progress;
	}

	public Bitmap getScreenshot() {
		return screenshot;
	}

	public boolean isStartPage() {
		return startPage;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	/**
	 * Keeps the tab's screenshot current before a menu action moves away from its page.
	 */
	public void prepareMenuAction() {
		// On the start page the old screenshot is kept.
		if (!startPage) {
			screenshot = webView.getScreenShot();
		}
	}
}
