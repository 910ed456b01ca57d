/*
 * Feeds the owning FormatListView's formats array into list rows, tinting each row's text by
 * whether it is the selected index, the focused index or neither. Changing either index redraws
 * the list through notifyDataSetChanged.
 */
package com.dalvovio.browser.videoplayer;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvovio.browser.R;

class FormatAdapter extends BaseAdapter {
    final FormatListView listView;
    /**
     * Both indexes start at -1, which matches no row, so nothing is highlighted until a setter
     * runs.
     */
    private int selectedIndex = -1;
    private int focusIndex = -1;

    FormatAdapter(FormatListView view) {
        super();
        this.listView = view;
    }

    public int getCount() {
        // A null formats array yields an empty list rather than an error.
        return this.listView.formats == null ? 0 : this.listView.formats.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataSetChanged();
    }

    public void setFocusIndex(int i) {
        this.focusIndex = i;
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(this.listView.context).inflate(R.layout.format_item, null);
        TextView textView = itemView.findViewById(R.id.mformat);
        textView.setText(this.listView.formats[position]);
        // Selected takes priority over focus: if both indexes are 2, row 2 is white.
        if (position == this.selectedIndex) {
            textView.setTextColor(Color.WHITE);
        } else if (position == this.focusIndex) {
            textView.setTextColor(Color.parseColor("#2b70ce"));
        } else {
            textView.setTextColor(Color.parseColor("#66ffffff"));
        }
        return itemView;
    }
}
