/*
 * Dialog that shows an update's version and note and turns into a download progress view after
 * confirmation. Level 2 info makes it forced: only the enforce button shows, and during the
 * download the cancel button is hidden and back is blocked. Button clicks go to a
 * DialogActionListener, while the DialogHandler built with the dialog receives progress messages
 * and drives progressBar. Up and down on the D-pad scroll the note by one text line per press.
 */
package com.dalvovio.browser.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvovio.browser.R;

/**
 * 版本升级Dialog
 *
 */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Recorded by onFocusChange when a view loses focus and given focus back when an up or down
	 * key is released.
	 */
	private View focusedView;

	private String cancelTag = "cancel";
	private boolean trackFocus = false;

	/**
	 * True only for level 2 info; picks the enforce layout over the normal buttons and removes
	 * cancel during the download.
	 */
	private boolean forced = false;

	private UpdateMessage info;

	private RelativeLayout root;

	private LinearLayout buttonBar;

	/**
	 * Package-visible so that DialogHandler can set its maximum and progress directly.
	 */
	ProgressBar progressBar;

	private TextView titleView;

	private TextView contentView;

	private RelativeLayout okLayout;

	private RelativeLayout cancelLayout;

	private RelativeLayout enforceLayout;

	private RelativeLayout barLayout;

	private TextView okButton;

	private TextView cancelButton;

	private TextView updateCancelButton;

	private TextView enforceButton;

	private Context context;

	private DialogActionListener listener;

	private boolean clicked = false;

	/**
	 * Built at field initialization, so it exists before the constructor body runs and is bound to
	 * the looper of the thread that creates the dialog.
	 */
	private Handler handler = new DialogHandler(this);


	/**
	 * 构造函数
	 * @param context Activity上下文
	 * @param theme Dialog Theme
	 * @param info 升级信息
	 */
	public UpdateDialog(Context context, int theme, UpdateMessage info) {
		super(context, theme);
		this.context = context;
		this.info = info;

		if (info.getLevel() == 2) {
			forced = true;
		}

		initViews();
	}

	/**
	 * 把指定资源转换为对应当前设备的像素大小
	 * @param context 上下文
	 * @param dp 资源尺寸
	 * @return 资源对应的像素尺寸
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// The int cast truncates toward zero, so the 0.5 takes the sign of dp: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 px, and -3 dp gives -4.5 - 0.5 = -5 px.
		int sign = dp >= 0 ? 1 : -1;

		// 加0.5以实现四舍五入
		return (int) (dp * density + sign * 0.5f);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = (RelativeLayout) inflater.inflate(R.layout.dialog_layout, null);
		setContentView(root);

		// 渲染好放入Dialog后，设置Dialog的宽高
		WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
		layoutParams.width = dpToPx(context, (int) context.getResources().getDimension(R.dimen.dialog_layout_1000));
		layoutParams.height = dpToPx(context, (int) context.getResources().getDimension(R.dimen.dialog_layout_600));
		this.getWindow().setAttributes(layoutParams);

		buttonBar = this.root.findViewById(R.id.btnLinear);
		okLayout = this.root.findViewById(R.id.okLayout);
		cancelLayout = this.root.findViewById(R.id.cancelLayout);
		enforceLayout = this.root.findViewById(R.id.enforceLayout);
		barLayout = this.root.findViewById(R.id.barLayout);
		okButton = this.root.findViewById(R.id.ok);
		cancelButton = this.root.findViewById(R.id.cancel);
		cancelButton.setTag(this.cancelTag);
		updateCancelButton = this.root.findViewById(R.id.updateCancel);
		updateCancelButton.setTag(this.cancelTag);
		enforceButton = this.root.findViewById(R.id.enforce);

		this.scrollView = this.root.findViewById(R.id.scrollbar);
		this.scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		this.okButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.updateCancelButton.setOnClickListener(this);
		this.enforceButton.setOnClickListener(this);
		// Only ok, cancel and enforce report focus changes; updateCancelButton is not tracked.
		this.okButton.setOnFocusChangeListener(this);
		this.cancelButton.setOnFocusChangeListener(this);
		this.enforceButton.setOnFocusChangeListener(this);
		progressBar = root.findViewById(R.id.bar);
		this.titleView = this.root.findViewById(R.id.title);
		this.contentView = this.root.findViewById(R.id.content);

		// The text is the version label and version, a CRLF break, then the info label and note.
		StringBuilder builder = new StringBuilder();
		builder.append(getContext().getResources().getText(R.string.update_version));
		builder.append(info.getVersion());
		builder.append("\r\n");
		builder.append(getContext().getResources().getText(R.string.update_info));
		builder.append(info.getNote());

		this.contentView.setText(builder.toString());

		if (forced) {
			enforceLayout.setVisibility(View.VISIBLE);
		} else {
			this.buttonBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换Dialog的为下载状态
	 */
	public void showProgressView() {
		this.enforceLayout.setVisibility(View.GONE);
		this.titleView.setVisibility(View.INVISIBLE);
		this.contentView.setVisibility(View.INVISIBLE);
		this.buttonBar.setVisibility(View.INVISIBLE);
		this.barLayout.setVisibility(View.VISIBLE);
		this.scrollView.setVisibility(View.INVISIBLE);

		// In forced mode cancel is hidden, and it and enforce are made unfocusable; otherwise
		// focus moves to cancel, so one press aborts the download.
		if (forced) {
			updateCancelButton.setVisibility(View.INVISIBLE);
			this.updateCancelButton.setFocusable(false);
			this.enforceButton.setFocusable(false);
		} else {
			updateCancelButton.requestFocus();
		}
	}

	/**
	 * 设置Dialog的事件监听器
	 * @param listener Dialog事件监听类
	 */
	public void setListener(DialogActionListener listener) {
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// setListener must have been called before any click, since listener is used without a
		// null check.
		if (v.getId() == R.id.cancel) {
			this.listener.onIgnore(this);
			this.clicked = false;
		} else if (v.getId() == R.id.updateCancel) {

			this.listener.onAbort(this);
			this.clicked = false;
		} else if (v.getId() == R.id.ok || v.getId() == R.id.enforce) {
			this.clicked = true;
			this.listener.onConfirm(this);
			showProgressView();
		}
	}

	/**
	 * 获取Dialog绑定处理对象
	 * @return Handler实例
	 */
	public Handler getHandler() {
		return this.handler;
	}

	private ScrollView scrollView;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A view is recorded only when it loses focus while trackFocus is on.
		if (trackFocus && !hasFocus) {
			this.focusedView = v;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		// Each press scrolls one text line, for example a height of 300 over 10 lines scrolls 30 px.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			int lineCount = contentView.getLineCount();

			// A line count of zero skips the scroll and avoids a division by zero.
			if (lineCount != 0) {
				int lineHeight = this.contentView.getHeight() / lineCount;
				scrollView.scrollBy(0, lineHeight);
			}
		}

		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			int lineCount = contentView.getLineCount();

			if (lineCount != 0) {
				int lineHeight = this.contentView.getHeight() / lineCount;
				scrollView.scrollBy(0, -lineHeight);
			}
		}

		// Releasing up or down returns focus to the recorded view, if any.
		if (((keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) && (event.getAction() == KeyEvent.ACTION_UP)) {
			if (this.focusedView != null) {
				this.focusedView.requestFocus();
			}
		}

		// 下载中屏蔽返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (barLayout.getVisibility() == View.VISIBLE) && (updateCancelButton.getVisibility() == View.INVISIBLE)) {
			this.setCancelable(false);
		}

		return super.dispatchKeyEvent(event);
	}
}
