package com.dalvovio.browser.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvovio.browser.R;

public class FormatListView extends RelativeLayout {

	FormatAdapter adapter;
	private ListView listView;
	String[] formats;
	String[] formatValues;
	OnFormatSelectedListener formatSelectedListener;
	Context context;

	public FormatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.format_list,
				null);
		addView(view);
		listView = view.findViewById(R.id.mFormatList);
		listView.setSelector(context.getResources().getDrawable(
				R.drawable.focus_coner));
		adapter = new FormatAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FormatItemClickListener(this));
		listView.setOnItemSelectedListener(new FormatItemSelectedListener(this));
	}

	public void setOnFormatSelectedListener(OnFormatSelectedListener listener) {
		formatSelectedListener = listener;
	}

	public void forwardKeyEvent(KeyEvent event) {
		listView.dispatchKeyEvent(event);
	}

	/**
	 * formats and values are read as parallel arrays. The entry at an index is the
	 * label for the value at the same index. Every value must be non-null for the match below.
	 */
	public void selectFormat(String[] formats, String[] values,
			String currentValue) {
		this.formats = formats;
		this.formatValues = values;
		// If nothing matches currentValue, the first entry is highlighted.
		int selectedIndex = 0;
		// Leaving touch mode first lets the selector drawable show the row chosen by setSelection.
		listView.requestFocusFromTouch();
	
		// the last matching value wins
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(currentValue)) {
				selectedIndex = i;
			}
		}
		// The adapter highlight and the list selection are set to the same index so they agree.
		adapter.setFocusIndex(selectedIndex);
		listView.setSelection(selectedIndex);
	}

	
}
