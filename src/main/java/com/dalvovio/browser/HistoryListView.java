/*
 * Turns the remote's arrow keys on the history list into messages for the screen's handler,
 * storing the column or move in a shared ListItem that the handler reads. setHandler must be
 * called before the first arrow key arrives.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

/**
 * The history list. Left and right pick the focused row's column (1 open, 2 delete, message 10);
 * up and down record the move (3 previous, 4 next, message 11) before the list moves.
 */
public class HistoryListView extends ListView {

    static class ListItem {
        /**
         * Starts on column 1, the open column, until the first left or right key.
         */
        int focusColumn = 1;
        int direction;

        int getFocusColumn() {
            return focusColumn;
        }

        int getDirection() {
            return direction;
        }
    }

    private final ListItem listItem = new ListItem();
    private Handler handler;

    public HistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    ListItem getListItem() {
        return listItem;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                listItem.focusColumn = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 1 : 2;
                handler.sendEmptyMessage(10);
                // Consumed, so the list itself never acts on left or right.
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                listItem.direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? 3 : 4;
                handler.sendEmptyMessage(11);
                // Break rather than return, so super still moves the selection up or down.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
