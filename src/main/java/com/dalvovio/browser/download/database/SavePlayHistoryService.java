/*
 * Builds its binder in the constructor, so onBind hands the same instance to each client. The
 * PlayHistoryStore is made in onCreate because the service's Context is attached only after
 * construction.
 */
package com.dalvovio.browser.download.database;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvovio.browser.playhistory.data.PlayHistoryStore;

/**
 * Bound service exposing itself through a SavePlayHistoryBinder; it only creates a
 * PlayHistoryStore on start.
 */
public class SavePlayHistoryService extends Service {
    private PlayHistoryStore playHistoryStore;
    private IBinder binder;

    public SavePlayHistoryService() {
        super();
        binder = new SavePlayHistoryBinder(SavePlayHistoryService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        playHistoryStore = new PlayHistoryStore(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
