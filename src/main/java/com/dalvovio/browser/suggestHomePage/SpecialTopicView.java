/*
 * Builds a full-screen special-topic page with one SpecialTopicItemView per VideoItem in a
 * horizontal scroll row. The background is a bitmap shared through FilmTvHomeView or a default
 * drawable. The constructor stores the controller, list and background URL and then builds the
 * page, giving focus to the item at index. Item clicks go to an ItemClickListener built around
 * this view, and the back view calls the DismissCallback set through setOnBackListener.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;
import com.dalvovio.browser.view.MyHorizontalScrollView;

import java.util.List;

public class SpecialTopicView extends FrameLayout implements View.OnClickListener {
    View rootView;
    List<VideoItem> items;
    SpecialTopicGroupView itemGroup;
    Drawable background;
    ActionCallback albumItemListener;
    DismissCallback backListener;
    String backgroundUrl;
    BrowserController controller;

    public SpecialTopicView(Context context, BrowserController controller, List<VideoItem> list, String backgroundUrl,
            int index) {
        super(context);
        this.controller = controller;
        items = list;
        this.backgroundUrl = backgroundUrl;
        // The list must be non-empty and index below its size, because initViews focuses that item
        // immediately.
        initViews(index);
    }

    private void initViews(int index) {
        View album = LayoutInflater.from(getContext()).inflate(R.layout.special_topic, null);
        rootView = album.findViewById(R.id.root);
        View back = album.findViewById(R.id.back);
        TextView titleView = album.findViewById(R.id.title);
        TextView detailView = album.findViewById(R.id.detail);
        MyHorizontalScrollView horizontalScrollView = album.findViewById(R.id.myscroll);
        itemGroup = album.findViewById(R.id.itemGroup);

        // The static bitmap is read once while the page is built; when it is null,
        // album_default_bg is used instead.
        Bitmap bitmap = FilmTvHomeView.albumBackground;
        if (bitmap != null) {
            rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else
            rootView.setBackgroundResource(R.drawable.album_default_bg);
        int size = items.size();
        horizontalScrollView.setColumnCount(size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every item, including the first, gets a 24-pixel left margin, and one params object is
        // shared by all of them.
        params.setMargins(24, 0, 0, 0);
        for (int i = 0; i < size; i++) {
            SpecialTopicItemView item = new SpecialTopicItemView(getContext());
            item.setBean(items.get(i));
            // Each item is tagged with its VideoItem, so the item can be read back from the
            // clicked view with getTag.
            item.setTag(items.get(i));
            item.setGroup(itemGroup);
            item.setOnClickListener(itemClickListener);
            itemGroup.addView(item, params);
        }
        back.setOnClickListener(this);

        // The item group receives the page's title and detail views, so it can fill them through
        // setTitleAndDetail.
        itemGroup.bindTextViews(titleView, detailView);

        addView(album, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Focus is requested after the page is attached; getChildAt returns null when index is not
        // below the item count.
        itemGroup.getChildAt(index).requestFocus();
    }

    Runnable loadBackgroundTask = new BitmapLoader(this);

    Runnable applyBackgroundTask = new BackgroundApplyTask(this);

    public void setOnAlbumItemClick(ActionCallback listener) {
        albumItemListener = listener;
    }

    private OnClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public void onClick(View v) {
        // Only the back view's id does anything here, and only when a back listener has been set.
        switch (v.getId()) {
            case R.id.back:
                if (backListener != null)
                    backListener.onDismissed();
                break;
            default:
                break;
        }
    }

    public void setOnBackListener(DismissCallback listener) {
        backListener = listener;
    }
}
