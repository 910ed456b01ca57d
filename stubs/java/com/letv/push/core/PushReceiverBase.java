/*
 * Stand-in for the outside push SDK's receiver base (com.letv.push.core), which cannot be had here.
 * A push message arrives as a broadcast with action ACTION_MESSAGE and the message text in the
 * extra EXTRA_MESSAGE; dispatchToService hands that intent on to the push service it is addressed to.
 */
package com.letv.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiverBase extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.letv.push.core.action.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    protected void dispatchToService(Context context, Intent intent) {
        context.startService(intent);
    }
}
