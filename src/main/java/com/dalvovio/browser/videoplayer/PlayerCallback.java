package com.dalvovio.browser.videoplayer;

interface PlayerCallback {
    void onFormatHighlighted();

    void onFormatSelected(String format);
}
