/*
 * Follows focus moves in the format list: the new row index is stored in the list's adapter and
 * the listener hears of a highlight, not a choice. Nothing happens before an adapter exists.
 */
package com.dalvovio.browser.videoplayer;

import android.view.View;
import android.widget.AdapterView;

class FormatItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final FormatListView listView;

	FormatItemSelectedListener(FormatListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (listView.adapter != null) {
			listView.adapter.setSelectedIndex(position);
			listView.formatSelectedListener.onFormatHighlighted();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
