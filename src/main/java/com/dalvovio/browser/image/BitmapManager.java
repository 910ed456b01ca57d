package com.dalvovio.browser.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Album pictures by URL: kept in memory, and on disk under the cache folder so they survive a
 * restart and show while the server is down. Called off the main thread.
 */
public final class BitmapManager {
    private static BitmapManager instance;

    private final File folder;
    /**
     * Checked before the disk, so a picture decoded once is not read again while it stays cached.
     */
    private final BitmapLruCache memory = new BitmapLruCache();

    private BitmapManager(Context context) {
        folder = new File(context.getCacheDir(), "bitmaps");
    }

    public static synchronized BitmapManager getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The picture at url from memory, else as loadBitmap gives it. */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = url == null ? null : memory.getBitmap(url);
        return bitmap != null ? bitmap : loadBitmap(url);
    }

    /** The picture at url from the disk cache, else downloaded into it; null if neither has it. */
    public Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        // Named by the hex url hash: a hash of 255 gives "ff". Two urls with the same hash share
        // one file.
        File file = new File(folder, Integer.toHexString(url.hashCode()));
        // Only a missing file is fetched; a cached file is never refreshed.
        if (!file.isFile()) {
            download(url, file);
        }
        // decodeFile gives null for a missing or undecodable file, which is how a failed download
        // ends up as null.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            memory.putBitmap(url, bitmap);
        }
        return bitmap;
    }

    private static void download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Three seconds each for connecting and reading, so a server that is down fails
            // quickly.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // Any other response writes nothing, so the caller gets null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                file.getParentFile().mkdirs();
                // Written under ".part" first, so an interrupted copy never sits under the name
                // loadBitmap looks for.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
            }
            connection.disconnect();
        } catch (IOException e) {
            Log.w("BitmapManager", "cannot load " + url, e);
        }
    }
}
