/*
 * Callback for the mouse view's x and y after up or down keys move it.
 */
package com.dalvovio.browser.mouse;

public interface PositionListener {
    void onPositionChanged(float x, float y);
}
