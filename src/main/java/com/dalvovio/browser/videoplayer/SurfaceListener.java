/*
 * Ties playback to the display surface: creation posts message 6, which makes PlayerHandler play
 * the current part, and destruction releases the player.
 */
package com.dalvovio.browser.videoplayer;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceListener implements SurfaceHolder.Callback {
    final VideoPlayerActivity activity;

    SurfaceListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.v("AndroidRuntime", "surfaceCreated");
        // Each new surface restarts playback of partIndex through the handler rather than calling
        // playPart directly.
        this.activity.uiHandler.sendEmptyMessage(6);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("AndroidRuntime", "surfaceDestroyed");
        if (this.activity.player != null) {
            this.activity.player.release();
        }
    }
}
