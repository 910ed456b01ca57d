/*
 * Opens a URL picked in the VisitedMostView popup: the live-stream address opens the live stream
 * manager and leaves the popup up, while other URLs load through the controller and then dismiss
 * it.
 */
package com.dalvovio.browser.suggestHomePage;

import com.dalvovio.browser.LiveStreamManager;

class PageGoListener implements OnPageGoListener {
	final SuggestHomeView owner;

	PageGoListener(SuggestHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void onUrlSelected(String url) {
		// 直播地址
		if("broadcast.example".equals(url)) {
			LiveStreamManager.getInstance().open(owner.getContext());
		} else {
			try {
				// 判断是否是视频站点的地址
				if(url != null && url.contains("videos.example/")) {
					owner.controller.openUrl(url, false, true, false);
				} else {
					owner.controller.loadUrl(owner.controller.getCurrentTab(), url);
				}
				// Skipped when loading throws, so a failed load leaves the popup open.
				owner.popup.dismiss();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
