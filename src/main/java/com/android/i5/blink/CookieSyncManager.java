package com.android.i5.blink;

import android.content.Context;

/**
 * The app-wide cookie store of the engine, created once at application start.
 */
public final class CookieSyncManager {
    private static CookieSyncManager sInstance;
    private final Context mContext;

    private CookieSyncManager(Context context) {
        mContext = context;
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
