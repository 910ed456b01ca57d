package com.dalvovio.browser.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dalvovio.browser.stats.StatsReporter;

/**
 * Wraps one MediaPlayer, forwards its callbacks to a PlayerListener and drives position updates
 * through ProgressHandler using message 0, at most one per second. The listener must be set before
 * play, because every callback calls it without a null check.
 */
public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
    private Handler handler = new ProgressHandler(this);
    MediaPlayer mediaPlayer;
    PlayerListener listener;
    Context context;
    SurfaceHolder holder;
    String userAgent;
    String referer;
    private boolean released = false;
    private boolean prepared = false;
    boolean completed = false;
    /**
     * Stays -1 until onPrepared stores the media length in milliseconds. ProgressHandler ends
     * playback once the position passes this value, when it is above 0 (a live stream has none).
     */
    int duration = -1;

    public VideoPlayer(Context context, String userAgent, String referer) {
        this.context = context;
        this.userAgent = userAgent;
        this.referer = referer;
        createMediaPlayer();
        prepared = false;
    }

    /** A new MediaPlayer with this player's listeners, as after release(). */
    final void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        released = false;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }



    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * Removes queued progress messages even when there is no player. After this, getCurrentPosition and
     * getDuration return 0 because mediaPlayer is null.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (this.prepared && !mediaPlayer.isPlaying()) mediaPlayer.stop();
            released = true;
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        handler.removeMessages(0);
    }

    public boolean isReleased() {
        return released;
    }

    public boolean hasPlayer() {
        return mediaPlayer != null;
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        StatsReporter.getInstance().pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Touches the player only once onPrepared has set prepared, so calling it early or after
     * completion does nothing. The stats resume is reported either way.
     */
    public void start() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.sendEmptyMessage(0);
        }
        StatsReporter.getInstance().resume();
    }

    public void seekTo(int milliseconds) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(milliseconds);
    }

    public void stopProgressUpdates() {
        handler.removeMessages(0);
    }

    /** Position updates pause while the user seeks; onSeekComplete restarts them. */
    public void startSeeking() {
        stopProgressUpdates();
    }

    /** Back to the idle state, ready for play(url). */
    public void reset() {
        stopProgressUpdates();
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /** Prepared and not yet completed (finishPlayback clears prepared): seeking and pausing apply. */
    public boolean isInPlaybackState() {
        return mediaPlayer != null && prepared;
    }

    /** Has a media player whose playback has not completed. */
    public boolean isPlayable() {
        return mediaPlayer != null && !completed;
    }


    /**
     * Preparation runs on a new thread and returns at once. The outcome arrives later through
     * onPrepared or onError.
     */
    public void play(String url) {
        new PrepareThread(this, url).start();
    }

    public boolean isPrepared() {
        return prepared;
    }




    /**
     * The listener runs before prepared is set, so isPrepared() is still false inside
     * listener.onPrepared. Playback starts by itself, and the first position update comes one
     * second later.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        listener.onPrepared();
        Log.v("csl","onPrepared");
        duration = mediaPlayer.getDuration();
        mediaPlayer.start();
        completed = false;
        prepared = true;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        listener.onError();
        prepared = false;
        // Returning false tells MediaPlayer the error was not handled, so onCompletion follows and
        // the listener sees onError and then onCompletion.
        return false;
    }



    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        listener.onBufferingUpdate(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                listener.onBufferingStart();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                listener.onBufferingEnd();
                break;
        }
        // Every info code counts as handled, including ones that only pass through.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Playback always resumes after a seek, even if it was paused beforehand, and position
        // updates restart right away.
        mp.start();
        handler.removeMessages(0); // one update chain, also when a seek comes while it runs
        handler.sendEmptyMessage(0);
        listener.onSeekComplete();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishPlayback();
    }

    /**
     * Shared by onCompletion and ProgressHandler. Clearing prepared makes start() a no-op until a
     * new URL has been prepared.
     */
    final void finishPlayback() {
        this.completed = true;
        this.prepared = false;
        stopProgressUpdates();
        listener.onCompletion();
    }

}
