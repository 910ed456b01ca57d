/*
 * Filter that ignores the typed constraint: it hands back the task's current suggestion list,
 * creating an empty one if none exists, then has the adapter redraw.
 */
package com.dalvovio.browser.suggestHomePage;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * 从SuggestAdapter中调用
 * 
 */
class SuggestFilter extends Filter {
	final SuggestAdapter owner;

	SuggestFilter(SuggestAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();// 过滤结果
		// This also leaves suggestions non-null for the adapter's later reads.
		if (owner.owner.suggestions == null) {
			owner.owner.suggestions = new ArrayList<String>();
		}
		// 设置list结果
		results.values = owner.owner.suggestions;
		results.count = owner.owner.suggestions.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		owner.notifyDataSetChanged();
	}
}
