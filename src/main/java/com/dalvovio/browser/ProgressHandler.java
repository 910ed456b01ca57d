/*
 * Animates a page progress bar: on message 42 it moves currentProgress one step toward
 * targetProgress and redraws the bar.
 */
package com.dalvovio.browser;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PageProgressView progressView;

	ProgressHandler(PageProgressView view) {
		this.progressView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 42) {
			// The min caps the step: with current 90, increment 20 and target 100, the result is
			// 100, not 110.
			this.progressView.currentProgress = Math.min(this.progressView.targetProgress,
					this.progressView.currentProgress + this.progressView.increment);
			// The right edge is the view width scaled by progress over MAX_PROGRESS.
			this.progressView.bounds.right = this.progressView
					.getWidth()
					* this.progressView.currentProgress
					/ PageProgressView.MAX_PROGRESS;
			this.progressView.invalidate();
			// Schedules itself again every 40 ms until the target is reached, and then stops.
			if (this.progressView.currentProgress < this.progressView.targetProgress)
				sendMessageDelayed(this.progressView.handler.obtainMessage(42),
						40L);
		}
	}
}
