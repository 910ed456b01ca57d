/*
 * Home page row of the most-visited pages. The constructor starts LoadVisitedTask, whose first
 * handler message calls initView. initView inflates the layout and either shows the empty hint or
 * creates one item view per loaded bean, all sharing one visibility array. The second message
 * calls refreshItems once thumbnails are decoded, binding each bean to its item. Thumbnails are
 * decoded from stored bytes and given rounded corners.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.view.MyLinearLayout;
import com.dalvovio.browser.view.VistedMostHorizontalScrollView;

import java.util.List;

/**
 * 最常浏览页面
 */
public class VisitedMostView extends FrameLayout {
	/**
	 * Written by LoadVisitedTask's background work; the handler reads it after the task's messages
	 * arrive.
	 */
	List<VideoItem> beans;
	Context context;
	MyLinearLayout itemGroup;
	OnPageGoListener pageGoListener;
	boolean[] visibleViews;
	/**
	 * Created with the constructing thread's looper, so messages from the loader run on that
	 * thread.
	 */
	Handler handler = new VisitedMostHandler(this);
	public VisitedMostView(Context context) {
		super(context);
		this.context = context;
		loadData();
	}

	final void refreshItems() {
		for (int index = 0; index < itemGroup.getChildCount(); index++) {
			VisitedMostItemView item = (VisitedMostItemView) itemGroup.getChildAt(index);
			// Item i gets bean i; initView created exactly one item per bean.
			item.setBean(beans.get(index));
		}
	}

	private void loadData() {
		new LoadVisitedTask(this).execute();
	}
	Bitmap decodeThumbnail(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Every thumbnail gets an 8-pixel corner radius.
		bitmap = roundCorners(bitmap, 8);
		return bitmap;
	}

	/**
	 * 初始化UI，其中文件更多在布局文件中
	 * @param context
	 */
	void initView(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(this.context).inflate(R.layout.visited_most, null);
		TextView emptyTv = rootView.findViewById(R.id.emptyTv);
		// With no rows loaded, only the empty hint is added and no items are built.
		if (beans == null || beans.size() == 0) {
			emptyTv.setVisibility(View.VISIBLE);
			addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return;
		}
		VistedMostHorizontalScrollView scrollView = rootView
				.findViewById(R.id.myscroll);
		itemGroup = rootView.findViewById(R.id.itemGroup);
		int size = beans.size();
		// One column per bean, so at most six.
		scrollView.setColumnCount(size);
		visibleViews = new boolean[size];
		{
			for (int i = 0; i < size; i++) {
				VisitedMostItemView item = new VisitedMostItemView(this.context);
				item.setContainer(itemGroup);
				item.addPageGoListener(pageGoListener);
				// Each item gets its own listener, and all of them point at the same hint.
				item.setOnItemShowNoneListener(new EmptyHintListener(this, emptyTv));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins((int) this.context.getResources().getDimension(R.dimen.visited_most_item_margin_left), 0, 0, 0);
				itemGroup.addView(item, params);
				item.setOnClickListener(new VisitedMostClickListener(this, item));
				item.setVisibleViews(visibleViews);
				// Every item starts visible; a removal clears its flag.
				visibleViews[i] = true;
			}
		}
		
		addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Lets enlarged items draw past the bounds of their parent.
		setClipChildren(false);
		// Waits half a second before focusing the first item.
		new Handler().postDelayed(new FocusFirstRunnable(this), 500);
	}

	public void setOnPageGoListener(OnPageGoListener pageGoListener) {
		this.pageGoListener = pageGoListener;
	}
	
	/**
	 * 图片添加圆角处理
	 * @param bitmap 需要加圆角的图片
	 * @param pixels 圆角的半径
	 * @return 添加圆角的bitmap图像
	 */
	public Bitmap roundCorners(Bitmap bitmap, float pixels) {
		final int bitmapWidth = bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		{
			Canvas canvas = new Canvas(output);
			Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			RectF rectF = new RectF(rect);
			final int color = 0xff424242;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Starts fully transparent, so the corners outside the rounded mask stay clear.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, pixels, pixels, paint);
			// With SRC_IN, the source bitmap is kept only where the rounded rectangle was drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;
	}
}
