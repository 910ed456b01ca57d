/*
 * Screen that hosts the download list. It wires the clear-all, back and title controls, embeds a
 * DownloadTaskView and shows the free external storage space. When started with the
 * download-succeeded action, it preselects the finished file's row. Key dispatch either routes
 * D-pad focus to the list or keeps it on the clear button, and destruction is reported to the
 * download manager.
 */
package com.dalvovio.browser.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.NavigationBarTablet;
import com.dalvovio.browser.R;
import com.dalvovio.browser.download.manager.DownloadManager;

import java.text.DecimalFormat;

public class DownloadActivity extends Activity {
	/**
	 * Package-visible because the clear-all listener reaches it through the activity.
	 */
	DownloadTaskView downloadView;
	private FrameLayout container;
	private ImageButton backIcon;
	private TextView textTitle;
	private TextView clearButton;
	
	private TextView sdSizeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_activity);
		// Only a tablet navigation bar gets its download notification status set; other bar types
		// are left alone.
		if (Browser.getBrowserApp().getController().getUi().getNavigationBar() instanceof NavigationBarTablet) {
			((NavigationBarTablet)Browser.getBrowserApp().getController().getUi().getNavigationBar()).setUserDownloadNotificationStauts(true);
		}
		initViews();
		
		// Putting the constant first tolerates a null action. The file name extra is dereferenced
		// without a check and is used to select the matching row.
		if ("com.dalvovio.browser.DOWNLOAD_SUCCEED".equals(getIntent().getAction())){
			String fileName = getIntent().getStringExtra("downloadedFileName").toString();
			downloadView.setSelectItem(fileName);
		}
	}

	private void initViews() {
		// The clear button must be found before the DownloadTaskView is built, because that view's
		// constructor calls setClearEnabled on this activity.
		clearButton = findViewById(R.id.clear_txt);
		clearButton.setOnClickListener(new ClearAllClickListener(this));
		
		container = findViewById(R.id.download_container);
		downloadView = new DownloadTaskView(this, this);
		container.addView(downloadView);
		
		backIcon = findViewById(R.id.back_icon);
		backIcon.setOnClickListener(new BackIconClickListener(this));
		
		textTitle = findViewById(R.id.text);
		textTitle.setOnClickListener(new FinishClickListener(this));
		
		sdSizeText = findViewById(R.id.sd_size);
		
		sdSizeText.setText(buildSpaceText());
		
		// Focuses the list and enters select mode, so a row is highlighted from the start.
		downloadView.refresh();
	}

	@Override
	protected void onDestroy() {
		DownloadManager.getInstance().onActivityDestroyed();
		super.onDestroy();
	}

	/**
	 * Besides the enabled flag, swaps the background between the active style and the greyed-out
	 * one.
	 */
	public void setClearEnabled(boolean enabled) {
		if(enabled){
			clearButton.setEnabled(enabled);
			clearButton.setBackgroundResource(R.drawable.clear_btn_style);
		}else{
			clearButton.setEnabled(enabled );
			clearButton.setBackgroundResource(R.drawable.all_delete_noclick);
		}
		
	}

	/**
	 * DPAD_DOWN presses are swallowed while the list lacks focus. Other DOWN events while it lacks
	 * focus refresh the view, which requests focus for the list, and are then dispatched normally.
	 * Left, right and up are consumed while the clear button has focus, so focus stays there.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		
		if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && downloadView.isListFocused()==false){
				return ret;
			} else {
				if (!downloadView.isListFocused()) {
					downloadView.refresh();
					return super.dispatchKeyEvent(event);
				}
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) && clearButton.isFocused()) {
			return ret;
		} 
		ret = super.dispatchKeyEvent(event);
		return ret;
	}
	
	public void updateSpaceText() {
		sdSizeText.setText(buildSpaceText());

	}

	private String buildSpaceText() {
		String state = Environment.getExternalStorageState();
		String sizeText = "";
		DecimalFormat df = new DecimalFormat("#.##");
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			// The cast makes the multiplication run in long, so large volumes don't overflow int.
			long availableSpace = (long) fs.getBlockSize()
					* fs.getAvailableBlocks();
			// Units step by 1024 and the thresholds are strict. For example, 1,572,864 bytes
			// exceeds 1,048,576 and prints 1.5MB, while exactly 1,073,741,824 bytes is not above
			// the GB limit and prints 1024MB.
			if (availableSpace > 1024 * 1024 * 1024) {
				float size = availableSpace / (float) (1024 * 1024 * 1024);
				sizeText = df.format(size) + "GB";
			} else if (availableSpace > 1024 * 1024) {
				float size = availableSpace / (float) (1024 * 1024);
				sizeText = df.format(size) + "MB";
			} else {
				float size = availableSpace / (float) (1024);
				sizeText = df.format(size) + "KB";
			}

			sizeText = "" + getResources().getString(R.string.download_space_title) + sizeText;
		}

		// Empty when external storage isn't mounted.
		return sizeText;
	}
	
}
