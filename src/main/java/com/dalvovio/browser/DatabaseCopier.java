/*
 * Copies one bundled asset from the "suggest/" asset folder into a destination file, first
 * creating the app's databases directory and the file if they are missing. It is a Runnable, so
 * the copy can run on whatever thread is given it. IO errors are printed rather than thrown, and
 * both streams are closed in finally.
 */
package com.dalvovio.browser;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DatabaseCopier implements Runnable {
    final Browser browser;
    private final File destination;
    private final AssetManager assets;
    private final String assetName;
    DatabaseCopier(Browser browser, File destination, AssetManager assets, String assetName) {
        this.browser = browser;
        this.destination = destination;
        this.assets = assets;
        this.assetName = assetName;
    }
    public void run() {
        InputStream input = null;
        OutputStream output = null;
        try {
            // This directory is built from the package name under /data/data and does not depend
            // on the destination file.
            File databasesDir = new File("/data/data/" + browser.getPackageName() + "/databases/");
            if (!databasesDir.exists()) {
                databasesDir.mkdirs();
            }
            if (!this.destination.exists()) {
                this.destination.createNewFile();
            }
            input = this.assets.open("suggest/" + assetName);
            // FileOutputStream truncates an existing file, so each run replaces the previous
            // contents.
            output = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while (true) {
                if ((count = input.read(buffer)) == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
