package com.dalvovio.browser.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns album pictures into the drawables and backgrounds the home page shows.
 */
public final class BitmapUtils {
    /** Shade laid over a background so the white text drawn on it stays readable. */
    private static final int BACKGROUND_SHADE = Color.argb(0x80, 0, 0, 0);

    private BitmapUtils() {
    }

    public static Drawable convert(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    /** A darkened copy of bitmap, or null when there is nothing to copy. */
    public static Bitmap createBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A mutable copy, so the shade is drawn without touching the source bitmap.
        Bitmap background = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // An alpha of 0x80 is 128 of 255, so every pixel ends up at about half its brightness.
        new Canvas(background).drawColor(BACKGROUND_SHADE);
        return background;
    }
}
