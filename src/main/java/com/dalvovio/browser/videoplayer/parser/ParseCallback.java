/*
 * Receives the outcome of a video parse: an error or the parsed info.
 */
package com.dalvovio.browser.videoplayer.parser;

public interface ParseCallback {
    void onError(ParseError parseError);

    void onSuccess(VideoInfo videoInfo);
}
