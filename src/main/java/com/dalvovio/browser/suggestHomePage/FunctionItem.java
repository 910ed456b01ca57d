/*
 * Builds a function tile from the funcitonItem attributes: a title and an icon, inflated from
 * function_item_view into this RelativeLayout. After construction, callers can switch its
 * background among four corner drawables by index and show or hide its shadow view.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.StyleableResources;

public class FunctionItem extends RelativeLayout {
    private String title;
    private int iconRes;
    private Context context;
    private RelativeLayout mainLayout;
    private TextView titleView;
    private ImageView iconView;
    private View shadowView;

    public FunctionItem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only constructor, so the tile is always created with an attribute set.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.funcitonItem);

        title = a.getString(StyleableResources.funcitonItem_itemName);
        // If iconSrc is absent, -1 is kept and reaches setBackgroundResource unchanged.
        iconRes = a.getResourceId(StyleableResources.funcitonItem_iconSrc, -1);
        a.recycle();

        // The context must be stored before initView, which inflates the layout with it.
        this.context = context;

        initView();

    }

    private void initView() {
        // Wrap-content params are set on the inflated view because inflating with a null root
        // drops the layout's own root params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.function_item_view, null);
        mainLayout = view.findViewById(R.id.main);
        titleView = view.findViewById(R.id.text);
        iconView = view.findViewById(R.id.icon);
        shadowView = view.findViewById(R.id.shadow);
        titleView.setText(title);
        iconView.setBackgroundResource(iconRes);

        view.setLayoutParams(lp);
        this.addView(view);
    }

    public void setViewBackground(int i) {
        // Indexes 0 to 3 pick the setting, download, history and bookmarks backgrounds; any other
        // value leaves the current background unchanged.
        switch (i) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.setting_corner);
                break;
            case 1:
                mainLayout.setBackgroundResource(R.drawable.download_corner);
                break;
            case 2:
                mainLayout.setBackgroundResource(R.drawable.history_corner);
                break;
            case 3:
                mainLayout.setBackgroundResource(R.drawable.bookmarks_corner);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setShadowVisibility(int visibility) {
        shadowView.setVisibility(visibility);
    }

}
