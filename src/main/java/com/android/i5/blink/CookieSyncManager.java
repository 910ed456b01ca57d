package com.android.i5.blink;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * The app-wide cookie store of the engine, created once at application start. It is the process's
 * cookie handler, so the engine's page loads keep and send their cookies there, and clearing the
 * cookies of CookieHandler.getDefault() clears the engine's.
 */
public final class CookieSyncManager {
    private static CookieSyncManager sInstance;
    private final Context mContext;

    private CookieSyncManager(Context context) {
        mContext = context;
        // Replaces the process-wide default handler. createInstance runs this only once, so later
        // calls keep the first store.
        CookieHandler.setDefault(new CookieManager());
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
