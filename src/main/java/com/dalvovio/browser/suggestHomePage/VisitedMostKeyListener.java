/*
 * Handles keys for a most-visited tile, using the shadow's visibility as the choice between
 * opening and deleting. DPAD up shows the shadow with the default trash icon. DPAD down hides the
 * shadow and switches to the current trash icon. Center or enter then opens the url or deletes the
 * tile.
 */
package com.dalvovio.browser.suggestHomePage;

import android.view.KeyEvent;
import android.view.View;

import com.dalvovio.browser.R;

import java.util.List;

class VisitedMostKeyListener implements View.OnKeyListener {
	private final VisitedMostItemView itemView;

	VisitedMostKeyListener(VisitedMostItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of these four keys is consumed; every other event, including their
		// key-up, falls through.
		boolean consumed = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (itemView.shadowView.getVisibility() == View.INVISIBLE) {
				itemView.trashView.setBackgroundDrawable(itemView.context.getResources().getDrawable(R.drawable.icon_delete_default));
				itemView.shadowView.setVisibility(View.VISIBLE);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (itemView.shadowView.getVisibility() == View.VISIBLE) {
				itemView.trashView.setBackgroundDrawable(itemView.context.getResources().getDrawable(R.drawable.icon_delete_current));
				itemView.shadowView.setVisibility(View.INVISIBLE);
			}
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event
				.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			View view = itemView.container.getFocusedChild();
			int index = itemView.container.indexOfChild(view);
			// A hidden shadow means the trash is chosen; the focused tile is marked before
			// removeItem so that its shrink animation can hide it.
			if (itemView.shadowView.getVisibility() == View.INVISIBLE) {
				itemView.focusedView = view;
				itemView.removeItem(index);
			} else if (itemView.shadowView.getVisibility() == View.VISIBLE) {
				List<OnPageGoListener> listeners = itemView.pageGoListeners;
				for(OnPageGoListener listener : listeners) {
					if (listener != null) {
						listener.onUrlSelected(itemView.bean.id);
					}
				}
			}
		} else {
			consumed = false;
		}
		return consumed;
	}
}
