/*
 * Entry point for the ad SDK. It loads the dbapi native library, keeps one AdSystem bound to the
 * Application, prepares cache folders and settings, and sends ad requests. Loading is tried in the
 * static initializer and again from a file path each time getInstance runs while it has not
 * succeeded. init must run before requests so AdConfig holds the cache paths. The static native
 * methods need the library loaded; otherwise the runtime raises UnsatisfiedLinkError.
 */
package com.db.android.api;

import android.app.Application;
import android.content.Context;

import com.db.android.api.cache.init.CacheInitializer;
import com.db.android.api.debug.log.DebugLog;
import com.db.android.api.util.FileUtils;

import java.io.File;

public class AdSystem {

    private static AdSystem instance;

    public static boolean nativeLoaded = false;
    public static boolean initialized = false;

    public Application application;

    static {
        try {
            System.loadLibrary("dbapi");
            nativeLoaded = true;
        } catch (Throwable e) {
            nativeLoaded = false;
        }
    }

    private AdSystem(Application application) {
        this.application = application;
    }

    /**
     * The application from the first call is kept. Later calls return the same instance and ignore
     * their argument, but each retries the native load.
     */
    public static AdSystem getInstance(Application application) {
        loadNativeLibrary(application);

        if (instance == null) {
            synchronized (AdSystem.class) {
                if (instance == null) {
                    instance = new AdSystem(application);
                }
            }
        }

        return instance;
    }

    /**
     * The initialized flag makes later calls do nothing. Cache setup runs first, then the folders,
     * then configuration and resources.
     */
    public static void init(Context context) {
        if (!initialized) {
            CacheInitializer.init(context);

            // init cache dir
            AdConfig.imageCachePath = context.getCacheDir() + "/images";
            AdConfig.videoCachePath = context.getCacheDir() + "/videos";
            FileUtils.createDirectory(AdConfig.videoCachePath);
            FileUtils.createDirectory(AdConfig.imageCachePath);

            FileUtils.ensureDirectory(AdConfig.imageCachePath);
            FileUtils.ensureDirectory(AdConfig.videoCachePath);

            ConfigInitializer.init(context);

            ResourceInitializer.init(context);

            initialized = true;
        }
    }

    public static void setDebug(boolean debug) {
        AdConfig.debug = debug;
    }

    // Fallback when System.loadLibrary failed: load the .so from the app's lib directory
    private static void loadNativeLibrary(Context context) {
        if (!nativeLoaded && context != null) {
            try {
                File dir = context.getDir("lib", Context.MODE_PRIVATE);
                // getDir("lib") returns the app_lib folder, so its parent is the app data folder.
                // The result is that folder plus lib/libdbapi.so.
                String path = dir.getParentFile().getAbsolutePath() + File.separator
                        + "lib" + File.separator + "libdbapi.so";
                DebugLog.print("lib:" + path);
                System.load(path);

                nativeLoaded = true;
            } catch (Throwable e) {
                nativeLoaded = false;
            }
        }
    }

    public void requestAd(String appId, String placementId) {
        // The requester is reset before the ids change, so the request is built from the new app
        // and slot ids stored in AdConfig.
        AdRequester.reset(application);
        AdConfig.setAppId(appId);
        AdConfig.setSlotId(placementId);

        AdRequester.getRequest(application).send(application, new AdRequestListener(AdSystem.this));
    }

    public void requestAdWithChannel(String appId, String placementId, String channel) {
        // The channel is stored globally before the shared request path runs, so it also applies
        // to later plain requestAd calls.
        AdConfig.channel = channel;
        requestAd(appId, placementId);
    }


    public static native String getParams();

    public static native String getValidateParams();

}
