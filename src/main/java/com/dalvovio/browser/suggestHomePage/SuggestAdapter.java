/*
 * List adapter over SuggestTask.suggestions that draws each entry as a clickable row and
 * highlights the one at selectedIndex. It reads the task's state, list, listener and context
 * directly, so it always shows what the task last stored.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalvovio.browser.R;

/**
 * 从SuggestTask中调用
 * 
 */
class SuggestAdapter extends BaseAdapter implements Filterable {

	final SuggestTask owner;
	/**
	 * -1 means no row is highlighted; getSelectedText needs an index inside the list.
	 */
	private int selectedIndex = -1;

	SuggestAdapter(SuggestTask owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		int count;
		// While shown, at most three rows appear and the capped count is reported on every call;
		// five suggestions give 3.
		if (owner.state == SuggestTask.STATE_SHOWN && owner.suggestions != null) {
			count = owner.suggestions.size();
			if (count > 3) {
				count = 3;
			}
			if (owner.listener != null) {
				owner.listener.onCountChanged(count);
			}
		} else {
			count = owner.suggestions == null ? 0 : owner.suggestions.size();
		}
		return count;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	public String getSelectedText() {
		if (owner.suggestions.get(selectedIndex) != null) {
			return owner.suggestions.get(selectedIndex);
		}
		return "";
	}

	@Override
	public Object getItem(int position) {
		return owner.suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(owner.context);
		View view = owner.inputView;
		if (view != null) {
			view = inflater.inflate(R.layout.baidu_suggest_item, parent, false);
		}

		final TextView textView = view.findViewById(R.id.txtSearchSuggest);
		textView.setText(owner.suggestions.get(position));
		// 点击
		view.setOnClickListener(new ItemTextClickListener(this, textView));

		// Only the row at selectedIndex gets the blue background and white text; setSelectedIndex
		// redraws all rows.
		if (position == selectedIndex) {
			view.setBackgroundResource(R.color.blue);
			// 获取 TextView 资源
			textView.setTextColor(owner.context.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundResource(R.drawable.bg_browser_down_list2);
			textView.setTextColor(owner.context.getResources().getColor(R.color.dark_grey));
		}

		return view;
	}

	@Override
	public Filter getFilter() {
		// Each call returns a new SuggestFilter bound to this adapter.
		return new SuggestFilter(this);
	}

}
