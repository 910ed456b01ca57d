/*
 * Click handler for the format list: a tapped row's position indexes the list view's formatValues,
 * and that value goes to its format-selected listener.
 */
package com.dalvovio.browser.videoplayer;

import android.view.View;
import android.widget.AdapterView;

class FormatItemClickListener implements AdapterView.OnItemClickListener {

	final FormatListView listView;

	FormatItemClickListener(FormatListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listView.formatSelectedListener.onFormatSelected(listView.formatValues[position]);
	}
}
