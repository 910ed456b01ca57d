/*
 * Told by SelectView.selectWithKey the new index when the mouse_sensitivity item changes.
 */
package com.dalvovio.browser.view;

public abstract interface MouseSpeedListener {
    public abstract void onMouseSpeedChanged(SelectView selectView, int speed);
}
