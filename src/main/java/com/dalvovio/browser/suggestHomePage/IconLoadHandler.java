/*
 * Handler bound to the looper of the thread that creates it. A message with what 0 starts the
 * owner's worker for the owner's type; other codes are ignored.
 */
package com.dalvovio.browser.suggestHomePage;

import android.os.Handler;
import android.os.Message;

class IconLoadHandler extends Handler {
    final SuggestLoadTask owner;

    IconLoadHandler(SuggestLoadTask suggestloadtask) {
        super();
        owner = suggestloadtask;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                owner.startWorker(owner.type);
                break;
        }
    }
}
