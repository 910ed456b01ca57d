/*
 * Horizontal value picker: a ViewFlipper shows one text item at a time from a string list, and
 * showNext slides to the following item, wrapping from the last to the first. The flipper is found
 * only in onFinishInflate, so content and selection methods need a view inflated from XML; a
 * content array given in XML is loaded there when autoLoad is on. setSelectPosition notifies the
 * select and position listeners, while selectWithKey instead notifies the mouse-speed or text-size
 * listener named by a key string. Item colours follow focus, and child rows registered here can be
 * enabled together.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvovio.browser.R;
import com.dalvovio.browser.StyleableResources;

import java.util.ArrayList;
import java.util.List;

public class SelectView extends LinearLayout {

    /**
     * -1 when no array is given; in that case nothing loads automatically.
     */
    private int contentArrayId;
    private String[] contentList;
    private Context context;
    private SelectListener onSelectListener;
    private MouseSpeedListener mouseSpeedListener;
    private TextSizeListener textSizeListener;
    private PositionListener positionListener;
    private ViewFlipper viewFlipper;
    /**
     * Index of the item shown. From XML it is also the start index for auto-loaded content.
     */
    private int selectPosition = 0;
    /**
     * When false, an array id from XML or from setContentArrayId is kept but not loaded, so
     * content must come through setContent.
     */
    private boolean autoLoad = true;
    private String key;
    /**
     * Static, so every SelectView shares these two colours; each constructor reloads them from
     * resources.
     */
    private static int whiteColor;
    private static int suggestColor;
    /**
     * Rows switched on and off together by setChildrenEnabled; adding the same row twice keeps
     * both entries.
     */
    private List<TwoPartSelectView> childViews;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads the content array id, the start index and the auto-load flag, then recycles the
        // TypedArray once they are copied into fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.selectView);
        contentArrayId = typedArray.getResourceId(StyleableResources.selectView_selectviewcontentid, -1);
        selectPosition = typedArray.getInt(StyleableResources.selectView_selectPostion, 0);
        autoLoad = typedArray.getBoolean(StyleableResources.selectView_selectviewauto, true);
        typedArray.recycle();
        // Added so it fills this view; the ViewFlipper inside it is looked up later, in
        // onFinishInflate.
        View myview = LayoutInflater.from(this.context).inflate(R.layout.ext_selectview, null);
        myview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(myview);
        whiteColor = this.context.getResources().getColor(R.color.white);
        suggestColor = this.context.getResources().getColor(R.color.suggest_color);
        childViews = new ArrayList<TwoPartSelectView>();
    }

    //点击了右按键之后，进行切换
    public void showNext() {
        // Both animations are set before the change, so the new item slides in from the right.
        viewFlipper.setInAnimation(context, R.anim.in_right_to_left);
        viewFlipper.setOutAnimation(context, R.anim.out_right_to_left);
        int currentSelection = getSelectPosition();
        int childCount = viewFlipper.getChildCount();
        // Wraps round. With 3 items at index 2, the step gives 3, which is not below the count, so
        // the next index is 0. With no items the index becomes 0 and setSelectPosition ignores it.
        currentSelection++;

        if (currentSelection >= childCount) {
            currentSelection = 0;
        }
        setSelectPosition(currentSelection);
    }

    /**
     * Same step and wrap as showNext, but the change is reported only to the listener chosen by
     * key, not to the select and position listeners.
     */
    public void showNextWithKey(String key) {
        viewFlipper.setInAnimation(context, R.anim.in_right_to_left);
        viewFlipper.setOutAnimation(context, R.anim.out_right_to_left);

        int currentSelection = getSelectPosition();
        int childCount = viewFlipper.getChildCount();
        currentSelection++;

        if (currentSelection >= childCount) {
            currentSelection = 0;
        }
        selectWithKey(currentSelection, key);
    }

    public SelectView setContent(String[] items, int position) {
        // Old items are removed first, so the new list replaces what was shown rather than adding
        // to it.
        viewFlipper.removeAllViews();
        contentList = items;
        for (int i = 0; i < items.length; i++) {
            // Each item is its own inflated layout whose text sits in view tv; updateFocusColors
            // finds the text again through that id.
            View itemView = LayoutInflater.from(context).inflate(R.layout.ext_selectview_item, null);

            TextView textView = itemView.findViewById(R.id.tv);
            textView.setText(items[i]);
            // The dimension is a px value, which getDimension returns unscaled; setTextSize takes
            // it as sp, so it is scaled once for the screen.
            textView.setTextSize(context.getResources().getDimension(R.dimen.select_view_20px));
            // Items start in the unfocused colour; focus changes recolour them later.
            textView.setTextColor(context.getResources().getColor(R.color.suggest_color));
            viewFlipper.addView(itemView);
        }
        // A valid position also fires the select and position listeners while content is being set
        // up.
        setSelectPosition(position);

        return this;
    }

    public void setContentArrayId(int arrayId) {
        // Loads at once only when autoLoad is on and the id is not -1, starting from the current
        // selectPosition. This needs the flipper from onFinishInflate.
        contentArrayId = arrayId;
        if ((contentArrayId != -1) && (autoLoad)) {
            setContent(context.getResources().getStringArray(contentArrayId), selectPosition);
        }
    }

    //只能选择一个
    public SelectView setSelectPosition(int position) {
        // Out-of-range positions, including any position on an empty list, return with nothing
        // changed and no listener called.
        int childCount = viewFlipper.getChildCount();
        //设置位置
        if ((position < 0) || (position >= childCount)) {
            return this;
        }
        selectPosition = position;
        viewFlipper.setDisplayedChild(selectPosition);
        // Listeners fire on every accepted call, even when the position is already the one shown.
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, selectPosition);
        }
        if (positionListener != null) {
            positionListener.onPositionSelected(selectPosition);
        }

        return this;
    }

    /**
     * Same range check and display change as setSelectPosition, but only the listener matching key
     * is told. Any other key just changes the item shown.
     */
    public SelectView selectWithKey(int position, String key) {
        int childCount = viewFlipper.getChildCount();
        //设置位置
        if ((position < 0) || (position >= childCount)) {
            return this;
        }
        selectPosition = position;
        viewFlipper.setDisplayedChild(selectPosition);
        // Keys are compared with equals on the constant, so a null key matches neither branch.
        if (("mouse_sensitivity".equals(key)) && (mouseSpeedListener != null)) {
            mouseSpeedListener.onMouseSpeedChanged(this, selectPosition);
        }
        if (("text_size".equals(key)) && (textSizeListener != null)) {
            textSizeListener.onTextSizeChanged(this, selectPosition);
        }


        return this;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Returns the array last passed to setContent, or null before any content is set.
     */
    public String[] getContentList() {
        return contentList;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The flipper exists only once inflation has finished, so content from XML is loaded here
        // and not in the constructor.
        viewFlipper = findViewById(R.id.myview);
        if ((contentArrayId != -1) && (autoLoad)) {
            setContent(context.getResources().getStringArray(contentArrayId), selectPosition);
        }
    }

    public void setOnSelectListener(SelectListener listener) {
        onSelectListener = listener;
    }

    public SelectListener getOnSelectListener() {
        return this.onSelectListener;
    }

    public void setMouseSpeedListener(MouseSpeedListener listener) {
        mouseSpeedListener = listener;
    }

    public TextSizeListener getTextSizeListener() {
        return textSizeListener;
    }

    public void setTextSizeListener(TextSizeListener textSizeListener) {
        this.textSizeListener = textSizeListener;
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    //设置焦点改变时候的颜色
    public void updateFocusColors(boolean hasFocus) {
        // Recolours every item, not only the one shown, so the next item to slide in already has
        // the right colour.
        Log.d("SelectView", "onFocusChanged " + hasFocus);
        TextView textTitle;
        if (hasFocus) {
            //获取所有的子view中的textview
            for (int i = 0; i < viewFlipper.getChildCount(); i++) {
                View child = viewFlipper.getChildAt(i);
                if (child != null) {
                    textTitle = child.findViewById(R.id.tv);
                    textTitle.setTextColor(whiteColor);
                }
            }
        }
        else {
            for (int i = 0; i < viewFlipper.getChildCount(); i++) {
                View child = viewFlipper.getChildAt(i);
                if (child != null) {
                    textTitle = child.findViewById(R.id.tv);
                    textTitle.setTextColor(suggestColor);
                }
            }
        }
    }

    /**
     * Stored for callers to read back; selectWithKey takes its key as an argument rather than
     * reading this field.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addChildView(TwoPartSelectView view) {
        childViews.add(view);
    }

    /**
     * Focusability is changed along with enabled, so disabled rows are also skipped by D-pad focus
     * movement.
     */
    public void setChildrenEnabled(boolean enable) {
        for (TwoPartSelectView child : childViews) {
            child.setEnabled(enable);
            child.setFocusable(enable);
        }
    }
}
