/*
 * Gives Volley's ImageLoader an in-memory bitmap cache keyed by URL. Capacity and entry sizes are
 * both counted in kilobytes.
 */
package com.dalvovio.browser.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Helper class that implements memory cache for images.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {
    private static int getDefaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // in KB
        // For example, a 256 MB heap is 262144 KB, and dividing by 64 gives a 4096 KB cache.
        return maxMemory / 64;
    }

    public BitmapLruCache() {
        super(getDefaultCacheSize());
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String url, Bitmap value) {
        // Kilobytes match the unit of the maximum size. Integer division counts a bitmap under 1
        // KB as 0, so such entries never push others out.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
