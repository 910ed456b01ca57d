/*
 * Handles messages for the history screen on the handler's looper. Code 11 moves the highlighted
 * row one step in the list item's direction, 12 rebinds the list, and 10 sets open or delete mode
 * from the focus column without changing the stored position. Other codes are ignored.
 */
package com.dalvovio.browser;

import android.os.Handler;
import android.os.Message;

class ReviewHistoryHandler extends Handler {

    final ReviewHistory history;

    ReviewHistoryHandler(ReviewHistory history) {
        this.history = history;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11: // move the focused row
                if (history.historyList.getListItem().getDirection() == 3) { // previous row
                    // The highlight moves from the owner's selectedPosition and stops at the first
                    // row; the list's own selection is not changed here.
                    if (history.selectedPosition > 0) {
                        history.adapter.setFocusedPosition(history.selectedPosition - 1);
                    }
                    int selPos = history.historyList.getSelectedItemPosition();
                    // Row height comes from the first visible child, so at least one row must be
                    // laid out when this message arrives.
                    int itemHeight = history.historyList.getChildAt(0).getHeight();
                    // When the selection is at the top, the list scrolls up by one row height over
                    // 800 ms.
                    if (selPos == 0) {
                        history.historyList.smoothScrollBy(-itemHeight, 800);
                    }
                } else if (history.historyList.getListItem().getDirection() == 4) { // next row
                    // The highlight stops at the last row; when the selection is the final row,
                    // the list scrolls down by one row height.
                    if (history.selectedPosition < history.adapter.getCount() - 1) {
                        history.adapter.setFocusedPosition(history.selectedPosition + 1);
                    }
                    int selPos = history.historyList.getSelectedItemPosition();
                    int itemHeight = history.historyList.getChildAt(0).getHeight();
                    if (selPos == history.historyList.getCount() - 1) {
                        history.historyList.smoothScrollBy(itemHeight, 800);
                    }
                }
                break;
            case 12: // refresh the list
                history.adapter.notifyDataSetChanged();
                break;
            case 10: // open/delete mode
                if (history.historyList.getListItem().getFocusColumn() == 1) {
                    history.adapter.setMode(true, -1);
                } else if (history.historyList.getListItem().getFocusColumn() == 2) {
                    history.adapter.setMode(false, -1);
                }
                break;
        }
    }
}
