/*
 * Binder that SavePlayHistoryService returns from onBind; it only holds a reference to that
 * service.
 */
package com.dalvovio.browser.download.database;

import android.os.Binder;

public class SavePlayHistoryBinder extends Binder {
    final SavePlayHistoryService service;

    public SavePlayHistoryBinder(SavePlayHistoryService service) {
        this.service = service;
    }
}
