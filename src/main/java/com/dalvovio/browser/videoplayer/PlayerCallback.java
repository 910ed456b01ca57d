package com.dalvovio.browser.videoplayer;

interface PlayerCallback {
    void onFailure();

    void onUrlReady(String str);
}
