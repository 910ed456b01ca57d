package com.dalvovio.browser.download.task;

import android.os.Environment;

/**
 * Where downloaded files go; file names are appended to DOWNLOAD_DIR as they are.
 */
public class DownloadConstants {
    /**
     * Ends with a slash, so file names are appended directly. Read once, when the class loads.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
}
