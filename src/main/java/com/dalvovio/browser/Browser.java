/*
 * Application object for the browser. On start it publishes itself through a static instance,
 * installs crash handling and cookie syncing, starts the download service, and launches background
 * threads that copy the bundled suggestion databases and run a PreferenceChecker. It also holds
 * process-wide state that activities set and read later: a lazily built Volley request queue, the
 * current BrowserController, the activity used for media control, and a live-TV flag. The
 * instance, controller, media context and flag stay null or false until onCreate or the matching
 * setter has run.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.SystemProperties;

import com.android.i5.LetvApplication;
import com.android.i5.blink.CookieSyncManager;
import com.dalvovio.browser.crash.CrashHandler;
import com.dalvovio.browser.download.service.DownloadService;

import java.io.File;
import java.io.IOException;

public class Browser extends LetvApplication {

    private static final String LOGTAG = "browser";
    static final boolean LOGD_ENABLED = true;
    static final boolean LOGV_ENABLED = false;

    /**
     * Turned on in onCreate only when the system property wta.perf.logging is true; it is read
     * once, so later changes to the property are not seen.
     */
    static boolean WTA_PERF_LOG = false;

    public static final int UTP_ERROR_GENERAL = -1;	
    public static final int UTP_ERROR_INVALID_PORT = -2;
    public static final int UTP_ERROR_PORT_FAILED = -3;
	
    private static Browser mInstance;

    Context mediaControlerContent;

    private com.android.volley.RequestQueue requestQueue;
    private BrowserController controller;

    private boolean canStartLiveTV = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so that code reached from the later steps can already get it
        // from getBrowserApp.
        mInstance = this;
        CrashHandler.getInstance().init(this);
        CookieSyncManager.createInstance(this);
        // Downloads' toasts and media-scanner broadcasts go through the download service, so it is
        // up before any download.
        startService(new Intent(this, DownloadService.class));

        if (SystemProperties.getBoolean("wta.perf.logging", false)) {
            WTA_PERF_LOG = true;
        }

        // copyHotDB takes the first entry listed in the "suggest" asset folder and copyVieoDB the
        // second.
        copyHotDB();
        copyVieoDB();

        // Runs on its own thread so that onCreate does not wait for it.
        Thread mWorkerThread = new Thread(new PreferenceChecker(this));
        mWorkerThread.start();
    }

    public static Browser getBrowserApp(){
        return mInstance;
    }

    public com.android.volley.RequestQueue getVolleyRequestQueue(){
        // Built on first call with the application context, so the queue keeps no activity alive;
        // later calls reuse it.
        if(requestQueue == null){
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    private void copyVieoDB() {
        AssetManager assets = getResources().getAssets();
        String name = null;
        File file = null;
        try {
            String[] list = assets.list("suggest");
            // Needs at least two entries; with only one asset listed, name stays null and no copy
            // starts.
            if (list != null && list.length > 1) {
                name = list[1];
            }
            if (name == null) {
                return;
            }

            // The target is /data/data/<package>/databases/<asset name>; an existing file counts
            // as already copied, so nothing is done.
            StringBuffer path = new StringBuffer();
            path.append("/data/data/");
            path.append(this.getPackageName());
            path.append("/databases/");
            path.append(name);
            file = new File(path.toString());

            if (file.exists()) {
                return ;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The copy runs on a new thread so that asset I/O stays off the main thread.
        Thread nt = new Thread(new DatabaseCopier(this, file, assets, name));
        nt.start();
    }

    private void copyHotDB() {
        AssetManager assets = getResources().getAssets();
        String name = null;
        File file = null;
        try {
            String[] list = assets.list("suggest");
            // Takes the first asset entry; an empty listing returns without copying.
            if (list != null && list.length > 0) {
                name = list[0];
            }
            if (name == null) {
                return;
            }

            StringBuffer path = new StringBuffer();
            path.append("/data/data/");
            path.append(this.getPackageName());
            path.append("/databases/");
            path.append(name);
            file = new File(path.toString());

            if (file.exists()) {
                return ;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Thread nt = new Thread(new DatabaseCopier(this, file, assets, name));
        nt.start();
    }

    private static final String mouseSettingPref = "mouse_setting";
    private static final String mousePreKey = "mouse_sensitivity";

    // writes default values into the browser's shared preferences
    public void checkSharedPreferences(){
        SharedPreferences mouseSensitivityPRef = getSharedPreferences(mouseSettingPref, MODE_PRIVATE);
        // A missing key and a stored 0 both read as 0, so this writes only when the value is 0
        // anyway; for example, a stored 5 is left alone.
        if(mouseSensitivityPRef.getInt(mousePreKey, 0) == 0){
            SharedPreferences.Editor editor = mouseSensitivityPRef.edit();
            editor.putInt(mousePreKey, 0);
            editor.commit();
        }

        SharedPreferences generated_mac_pref = getSharedPreferences("generated_mac",MODE_PRIVATE);

        if("".equals(generated_mac_pref.getString("generated_mac", ""))){
            SharedPreferences.Editor editor = generated_mac_pref.edit();
            editor.putString("generated_mac","");
            editor.commit();
        }

        SharedPreferences pref = getSharedPreferences("upgrade_version_management", MODE_PRIVATE);

        // Stays empty if the package lookup fails; an empty string is then written and the key is
        // still empty, so the next call tries again.
        String version = "";
        try {
            PackageInfo packageInfo;
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Written once, as the other defaults here: a version the user chose to ignore stays.
        if("".equals(pref.getString("not_mind_upgrade_version",""))){
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("not_mind_upgrade_version",version);
            editor.commit();
        }
    }

    /**
     * Keeps the activity only as a Context; callers get it back through getMediaControlerContent.
     */
    public void setMediaControlerContent(BrowserActivity content) {
        mediaControlerContent = content;
    }

    public Context getMediaControlerContent() {
        return mediaControlerContent;
    }

    public void setCanStartLiveTV(boolean b) {
        canStartLiveTV = b;
    }

    public boolean canStartLiveTV() {
        return canStartLiveTV;
    }
    
    
    
    public void setController(BrowserController controller) {
    	this.controller = controller;
    }
    
    public BrowserController getController() {
    	return controller;
    }
}
