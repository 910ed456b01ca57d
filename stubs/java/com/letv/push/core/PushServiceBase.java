/*
 * Stand-in for the outside push SDK's service base (com.letv.push.core), which cannot be had here.
 * It takes the intents PushReceiverBase.dispatchToService hands on, one at a time on its worker
 * thread, and delivers each one's message text to onMessage.
 */
package com.letv.push.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class PushServiceBase extends IntentService {

    public PushServiceBase(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent.getStringExtra(PushReceiverBase.EXTRA_MESSAGE));
        }
    }

    protected void onMessage(Context context, String message) {
    }
}
