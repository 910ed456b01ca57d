package com.dalvovio.browser.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.letv.push.core.PushReceiverBase;

public class PushMessageReceiver extends PushReceiverBase {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Log.d("AcmeBrowserPush", "onHandleIntent:action=" + paramIntent.getAction());
        // setComponent changes the received intent itself and returns it, sending it only to
        // PushIntentHandler in this package.
        Intent localIntent = paramIntent.setComponent(new ComponentName(paramContext.getPackageName(), PushIntentHandler.class.getName()));
        dispatchToService(paramContext, localIntent);
    }
}
