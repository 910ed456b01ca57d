/*
 * Toast whose view is inflated from a dedicated layout with an image slot; callers set that image
 * through setImageResource.
 */
package com.dalvovio.browser.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvovio.browser.R;

public class DownloadToast extends Toast {

	private ImageView imageView;
	
	private Context context;
	
	public DownloadToast(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.download_toast,null);
		imageView = view.findViewById(R.id.image);
		setView(view);
	}
	
	/**
	 * Sets the view's background rather than its image source, and does nothing if the layout had
	 * no image view.
	 */
	public void setImageResource(int resId) {
		if(imageView != null) {
			imageView.setBackgroundResource(resId);
		}
	}

}
