/*
 * Feeds a gallery with one thumbnail per tab plus a trailing add item. A start page shows a fixed
 * thumbnail; any other tab shows its screenshot, or a default image when it has none; the extra
 * position shows the add drawable. Every item is given the custom gallery width and height.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

public class RecommendGalleryAdapter extends BaseAdapter {
	// 上下文
	private Context context = null;
	// 子项布局装载器
	private LayoutInflater inflater = null;
	private List<Tab> tabs;

	public RecommendGalleryAdapter(Context context, List<Tab> tabs) {
		this.context = context;
		this.tabs = tabs;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The +1 is the trailing add item, so an empty tab list still yields one item.
		return this.tabs.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The trailing add item has no tab, so it gives null.
		return position >= this.tabs.size() ? null : this.tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever tabs are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates its own view; convertView is not used.
		BorderImageView widget = (BorderImageView) inflater.inflate(
				R.layout.recommend_item, null);
		if (position < this.tabs.size()) {
			Bitmap snapshot = this.tabs.get(position).getScreenshot();
			// The start-page check comes first, so a start page never shows its screenshot.
			if (this.tabs.get(position).isStartPage()) {
				widget.setImageBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.raw.thumb_letv123));
			} else {
				if (snapshot == null) {
					widget.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.raw.browser_default));
				} else {
					widget.setImageBitmap(snapshot);
				}
			}
		} else {
			widget.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.add));
		}

		widget.setScaleType(ImageView.ScaleType.FIT_XY);
		// getDimension returns pixels as a float, which is truncated to int here.
		int[] itemSize = new int[] {
				(int) context.getResources().getDimension(
						R.dimen.custom_gallery_width),
				(int) context.getResources().getDimension(
						R.dimen.custom_gallery_height) };

		widget.setLayoutParams(new Gallery.LayoutParams(itemSize[0], itemSize[1]));
		return widget;
	}
}
