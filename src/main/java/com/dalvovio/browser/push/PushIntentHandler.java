package com.dalvovio.browser.push;

import android.content.Context;
import android.util.Log;

import com.dalvovio.browser.tracking.PushMessageTracker;
import com.letv.push.core.PushServiceBase;

/**
 * The no-argument constructor supplies a fixed name, which the platform needs in order to create
 * the service itself.
 */
public class PushIntentHandler extends PushServiceBase {
    public PushIntentHandler(String paramString) {
        super(paramString);
    }

    public PushIntentHandler() {
        super("PushIntentHandler");
    }

    @Override
    protected void onMessage(Context paramContext, String paramString) {
        Log.v("AcmeowserPush", "message = " + paramString);
        // Tracking runs before the base handler, so each message is recorded even if the base
        // handler throws.
        PushMessageTracker.track(paramContext, paramString);
        super.onMessage(paramContext, paramString);
    }
}
