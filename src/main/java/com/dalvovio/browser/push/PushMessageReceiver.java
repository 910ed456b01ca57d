/*
 * Broadcast receiver that logs each push intent and forwards it to PushIntentHandler inside this
 * app.
 */
package com.dalvovio.browser.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.letv.push.core.PushReceiverBase;

public class PushMessageReceiver extends PushReceiverBase {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AcmeBrowserPush", "onHandleIntent:action=" + intent.getAction());
        // Pointing the intent at this package's handler class makes the dispatch reach only
        // PushIntentHandler.
        dispatchToService(context, intent.setComponent(new ComponentName(context.getPackageName(), PushIntentHandler.class.getName())));
    }
}
