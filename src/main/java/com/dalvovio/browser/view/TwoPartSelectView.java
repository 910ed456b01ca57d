/*
 * Settings row with an icon, a title, a summary and an embedded SelectView of choices, plus a
 * highlight view shown while the row is focused. The XML constructor reads the row's attributes
 * and passes them to the inflated children through the setters. Each setter keeps its value in a
 * field and updates the matching child, and several methods just forward to the inner SelectView.
 * setFocusState swaps the colours and icon between the focused and unfocused looks, using icon
 * resources that must be set first.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.StyleableResources;

public class TwoPartSelectView extends RelativeLayout {

    // views
    private static String TAG = "TwoPartSelectView";
    /**
     * Highlight child; it is visible only after setFocusState(true).
     */
    private View focusView;
    private Context context;

    // something from xml
    private String title;
    private String summary;
    private String prefKey;
    private String dialogMessage;
    /**
     * When false, the choice SelectView is hidden and no content is loaded into it.
     */
    private boolean isSwitcher;
    /**
     * -1 when the XML gives no content array.
     */
    private int selectViewArrayId;
    private String dependency;
    /**
     * No XML attribute sets this, so it stays 0 until setFocusIconResource is called.
     */
    private int focusIconResource;
    private int iconResource;

    // something from onLayout
    private int paddingTop = -1;
    /**
     * -1 means the side has not been recorded yet; onLayout fills these in.
     */
    private int paddingLeft = -1;
    private int paddingRight = -1;
    private int paddingBottom = -1;

    /**
     * Rows built in code read no attributes, so title, summary, key and content stay unset until
     * their setters are called.
     */
    public TwoPartSelectView(Context context) {
        super(context);
        this.context = context;
        // Inflated with no parent and then added, so the LayoutParams set next decide its size:
        // full width and its own height.
        View view = LayoutInflater.from(this.context).inflate(R.layout.two_part_selectview, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        focusView = view.findViewById(R.id.focus);
        addView(view);
    }

    public TwoPartSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.twoPartSelectView);
        title = typedArray.getString(StyleableResources.twoPartSelectView_viewTitle);
        summary = typedArray.getString(StyleableResources.twoPartSelectView_viewSummary);
        prefKey = typedArray.getString(StyleableResources.twoPartSelectView_prefKey);
        dialogMessage = typedArray.getString(StyleableResources.twoPartSelectView_dialogMessage);
        dependency = typedArray.getString(StyleableResources.twoPartSelectView_dependency);
        // Rows are switchers unless the XML says otherwise.
        isSwitcher = typedArray.getBoolean(StyleableResources.twoPartSelectView_isSwitcher, true);
        selectViewArrayId = typedArray.getResourceId(StyleableResources.twoPartSelectView_contentId, -1);
        iconResource = typedArray.getResourceId(StyleableResources.twoPartSelectView_iconDrawable, -1);

        // Recycled once every value has been copied into fields; it must not be read after this.
        typedArray.recycle();
        View view = LayoutInflater.from(this.context).inflate(R.layout.two_part_selectview, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        focusView = view.findViewById(R.id.focus);
        addView(view);
        // The attributes read above are shown on the row's children.
        setTitle(title);
        setSummary(summary);
        setPrefKey(prefKey);
        setIsSwitcher(isSwitcher);
        // Content loads now only for a switcher row, and only if the SelectView's own autoLoad is
        // on and the id is not -1.
        setSelectViewArrayId(selectViewArrayId);
    }

    /**
     * Looks the children up again on every call. Any exception from the colour and icon changes is
     * printed, and the highlight view is still shown or hidden afterwards.
     */
    public void setFocusState(boolean isInFocus) {
        ImageView icon = findViewById(R.id.icon);
        TextView titleView = findViewById(R.id.title);
        SelectView selectView = findViewById(R.id.selectView);
        if (isInFocus) {
            try {
                selectView.updateFocusColors(true);
                titleView.setTextColor(Color.WHITE);
                // focusIconResource must be set before this. With its default 0, the icon's
                // background is removed.
                icon.setBackgroundResource(focusIconResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
            focusView.setVisibility(View.VISIBLE);
        } else {
            try {
                selectView.updateFocusColors(false);
                // Unfocused titles go back to a fixed colour, not to one taken from the layout.
                titleView.setTextColor(Color.parseColor("#333333"));
                icon.setBackgroundResource(iconResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    public void setFocusIconResource(int focusIconResource) {
        this.focusIconResource = focusIconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // keep padding
        if (paddingTop < 0) paddingTop = getPaddingTop();
        // Each side is captured on the first layout pass, while its field is still -1; later
        // padding changes leave the stored values unchanged.
        if (paddingLeft < 0) paddingLeft = getPaddingLeft();
        if (paddingRight < 0) paddingRight = getPaddingRight();
        if (paddingBottom < 0) paddingBottom = getPaddingBottom();
        super.onLayout(changed, l, t, r, b);
    }

    public void setTitle(String title) {
        this.title = title;
        TextView titleLabel = findViewById(R.id.title);
        // With no title view in the layout, only the field is updated.
        if (titleLabel != null) titleLabel.setText(this.title);
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
        TextView summaryLabel = findViewById(R.id.summary);
        if (summaryLabel != null) summaryLabel.setText(this.summary);
    }

    public String getSummary() {
        return summary;
    }

    public void setPrefKey(String key) {
        // Unlike setTitle there is no null check, so the layout must contain a SelectView with id
        // selectView. The key can then be read back from that view through getKey.
        this.prefKey = key;
        ((SelectView) findViewById(R.id.selectView)).setKey(this.prefKey);
    }

    public String getPrefKey() {
        return prefKey;
    }

    public void setIsSwitcher(boolean isSwitcher) {
        this.isSwitcher = isSwitcher;
        SelectView selectView = findViewById(R.id.selectView);
        if (isSwitcher) {
            // GONE rather than INVISIBLE, so a non-switcher row gives the choice area no space.
            selectView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
        }
    }

    public boolean getIsSwitcher() {
        return isSwitcher;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setSelectViewArrayId(int id) {
        selectViewArrayId = id;
        // For non-switcher rows the id is kept but nothing is loaded into the SelectView.
        if (isSwitcher) {
            ((SelectView) findViewById(R.id.selectView)).setContentArrayId(selectViewArrayId);
        }
    }

    /**
     * SelectView ignores out-of-range positions; a valid position also fires its select and
     * position listeners.
     */
    public void setSelectedPosition(int position) {
        ((SelectView) findViewById(R.id.selectView)).setSelectPosition(position);
    }

    public void setOnSelectListener(SelectListener listener) {
        ((SelectView) findViewById(R.id.selectView)).setOnSelectListener(listener);
    }
    
    /**
     * Child rows are kept by the inner SelectView, so setChildrenEnabled can switch their enabled
     * state and focusability together.
     */
    public void addChildView(TwoPartSelectView view) {
        ((SelectView) findViewById(R.id.selectView)).addChildView(view);
    }
    
    public void setChildrenEnabled(boolean enable) {
        ((SelectView) findViewById(R.id.selectView)).setChildrenEnabled(enable);
    }

    public void setDependency(String dependency) {
        this.dependency = dependency;
    }

    public String getDependency() {

        return dependency;
    }

}
