package com.android.i5.util;

import com.android.i5.ShellContentsClient;

/**
 * Serves the poster shown on a video before it plays, for the shell's contents client.
 */
public class DefaultVideoPosterRequestHandler {
    private final ShellContentsClient mContentsClient;

    /**
     * Keeps the given contents client for the life of the handler.
     */
    public DefaultVideoPosterRequestHandler(ShellContentsClient contentsClient) {
        mContentsClient = contentsClient;
    }
}
