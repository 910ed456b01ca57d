package com.dalvovio.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page's loading progress as a line that grows toward its target in steps of 40 ms
 * (ProgressHandler). Progress runs 0 to 10000.
 */
public class PageProgressView extends View {
	static final int MAX_PROGRESS = 10000;
	private static final int STEPS = 10;

	int currentProgress;
	int targetProgress;
	int increment;
	final Rect bounds = new Rect();
	final ProgressHandler handler = new ProgressHandler(this);
	private final Paint paint = new Paint();

	public PageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.page_progress));
	}

	/**
	 * A lower target (a new page) starts the line again from nothing.
	 */
	public void setProgress(int progress) {
		if (progress < currentProgress) {
			currentProgress = 0;
		}
		targetProgress = Math.min(progress, MAX_PROGRESS);
		// The line covers a tenth of the remaining distance per step, and at least 1. For example,
		// going from 2000 to 7000 moves 500 per step.
		increment = Math.max(1, (targetProgress - currentProgress) / STEPS);
		// Dropping any pending step first keeps a single chain of steps running toward the new
		// target.
		handler.removeMessages(42);
		handler.sendEmptyMessage(42);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The width is in proportion to progress. For example, 1920 px at 5000 gives 960 px.
		bounds.set(0, 0, (right - left) * currentProgress / MAX_PROGRESS, bottom - top);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Once full, the line is no longer drawn.
		if (currentProgress < MAX_PROGRESS) {
			canvas.drawRect(bounds, paint);
		}
	}
}
