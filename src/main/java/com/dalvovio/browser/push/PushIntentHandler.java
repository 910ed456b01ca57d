/*
 * Push service that logs each incoming message and records it with PushMessageTracker before
 * letting the base class handle it.
 */
package com.dalvovio.browser.push;

import android.content.Context;
import android.util.Log;

import com.dalvovio.browser.tracking.PushMessageTracker;
import com.letv.push.core.PushServiceBase;

public class PushIntentHandler extends PushServiceBase {
    public PushIntentHandler(String name) {
        super(name);
    }

    /**
     * Supplies a fixed name when the handler is created without arguments.
     */
    public PushIntentHandler() {
        super("PushIntentHandler");
    }

    @Override
    protected void onMessage(Context context, String message) {
        Log.v("AcmeowserPush", "message = " + message);
        // Tracking runs before the base handling, so it sees every message that reaches this
        // method.
        PushMessageTracker.track(context, message);
        super.onMessage(context, message);
    }
}
