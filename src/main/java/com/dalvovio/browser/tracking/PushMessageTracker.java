package com.dalvovio.browser.tracking;

import android.content.Context;

import com.dalvovio.browser.stats2.EventReporter;

/**
 * Records each push message the browser receives as a "push_message" analytics event.
 */
public class PushMessageTracker {

    public static void track(Context context, String message) {
        // One event per call, with the whole message text as its "message" value.
        EventReporter.reportEvent(context, "push_message", "message", message);
    }
}
