/*
 * Callbacks through which a player reports position updates, preparation, buffering progress and
 * its start and end, completion, errors and finished seeks.
 */
package com.dalvovio.browser.videoplayer.player;

public abstract interface PlayerListener {

    public abstract void onPositionChanged(int position);

    public abstract void onPrepared();

    public abstract void onBufferingUpdate(int percent);

    public abstract void onCompletion();

    public abstract void onError();

    public abstract void onBufferingStart();

    public abstract void onBufferingEnd();

    public abstract void onSeekComplete();

}
