/*
 * Feeds the owner's items list to the settings ListView, building a TwoPartSelectView for each row
 * and wiring switch rows back to the owner. The count follows items and is zero while items is
 * null, as it is after showPage opens the about page. selectedPosition, set by the selection
 * listener, together with the owner's listFocused flag, decides which row draws as focused. The
 * mouse sensitivity and text size rows get dedicated listeners and load their current option from
 * preferences; other switch rows load their on/off state through setupSelectView and report
 * changes to onSelect.
 */
package com.dalvovio.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalvovio.browser.view.SelectView;
import com.dalvovio.browser.view.TwoPartSelectView;

class SettingAdapter extends BaseAdapter {
	
	 final SettingLayout owner;
    private int selectedPosition;

    SettingAdapter(SettingLayout owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return this.owner.items == null ? 0 : this.owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is built on every call rather than reusing convertView, so each rebind
        // reloads the row's state from preferences.
        TwoPartSelectView item = new TwoPartSelectView(this.owner.context);
        item.setTitle(this.owner.items.get(position).title);
        item.setIsSwitcher(this.owner.items.get(position).isSwitcher);
        item.setSelectViewArrayId(this.owner.items.get(position).arrayId);
        item.setIconResource(this.owner.items.get(position).iconRes);
        item.setFocusIconResource(this.owner.items.get(position).focusIconRes);
        item.setPrefKey(this.owner.items.get(position).prefKey);
        if (item.getIsSwitcher()) {
            SelectView selectView;
            if ("mouse_sensitivity".equals(item.getPrefKey())) {
                selectView = item.findViewById(R.id.selectView);
                selectView.setMouseSpeedListener(this.owner);
                this.owner.setMouseSpeedView(selectView);
            } else if ("text_size".equals(item.getPrefKey())) {
                selectView = item.findViewById(R.id.selectView);
                selectView.setTextSizeListener(this.owner);
                this.owner.setTextSizeSettingView(selectView);
            } else {
                selectView = item.findViewById(R.id.selectView);
                this.owner.setupSelectView(selectView);
                selectView.setOnSelectListener(this.owner);
            }
        }
        // Only the selected row shows focus, and only while the list holds focus; for example,
        // selectedPosition 2 with listFocused false leaves every row unfocused.
        if (this.selectedPosition != position || !this.owner.listFocused) {
            item.setFocusState(false);
        } else if (this.owner.listFocused) {
            item.setFocusState(true);
        }
        // The row height is the 83px dimension passed through BrowserController.getScaledSize with
        // this context.
        item.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                BrowserController.getScaledSize(this.owner.context,
                       (int) this.owner.context.getResources()
                        .getDimension(R.dimen.two_part_selectview_83px))));
        return item;
    }
}
