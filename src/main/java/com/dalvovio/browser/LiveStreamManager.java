package com.dalvovio.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.util.Log;

/**
 * Opens live television: the device's live TV app, through the platform's intent for viewing its
 * channels. A device without one logs it and stays where it is.
 */
public final class LiveStreamManager {
    private static final LiveStreamManager INSTANCE = new LiveStreamManager();

    private LiveStreamManager() {
    }

    public static LiveStreamManager getInstance() {
        return INSTANCE;
    }

    public void open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, TvContract.Channels.CONTENT_URI);
        // The context may not be an activity, and starting an activity from any other context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("LiveStreamManager", "no live TV app", e);
        }
    }
}
