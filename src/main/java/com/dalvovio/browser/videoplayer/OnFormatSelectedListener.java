/*
 * Callbacks for a format being highlighted and for a format string being chosen.
 */
package com.dalvovio.browser.videoplayer;

interface OnFormatSelectedListener {
    void onFormatHighlighted();

    void onFormatSelected(String format);
}
