package com.dalvovio.browser;

import com.android.i5.blink.WebView;
import com.dalvovio.browser.view.ZoomView;

/**
 * Zooms the current tab's page from the ZoomView's buttons. Every interaction shows the view
 * again, which restarts its hide delay (ShowTask, HideTask).
 */
public class ZoomController {
	private final BrowserController controller;
	private final ZoomView zoomView;

	public ZoomController(BrowserController controller, ZoomView zoomView) {
		this.controller = controller;
		this.zoomView = zoomView;
		zoomView.setController(this);
	}

	public void notifyInteraction() {
		zoomView.show();
	}

	public void zoomIn() {
		WebView view = controller.getCurrentWebView();
		// With no current page the zoom is skipped, but the view still shows and its hide delay
		// restarts.
		if (view != null) {
			view.zoomIn();
		}
		notifyInteraction();
	}

	public void zoomOut() {
		WebView view = controller.getCurrentWebView();
		if (view != null) {
			view.zoomOut();
		}
		notifyInteraction();
	}
}
