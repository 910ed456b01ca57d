package com.dalvovio.browser.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.dalvovio.browser.Browser;

/**
 * Loads network images into ImageViews through the application's Volley queue, keeping decoded bitmaps in a BitmapLruCache;
 * the view shows the default drawable until its image arrives and keeps it if the load fails.
 * Calls come from the main thread, as Volley's ImageLoader requires.
 */
public final class ImageLoader {
    /**
     * One Volley loader shared by all calls, with its own cache that is separate from
     * BitmapManager's.
     */
    private static com.android.volley.toolbox.ImageLoader loader;

    private ImageLoader() {
    }

    private static synchronized com.android.volley.toolbox.ImageLoader getLoader() {
        if (loader == null) {
            loader = new com.android.volley.toolbox.ImageLoader(Browser.getBrowserApp().getVolleyRequestQueue(),
                    new BitmapLruCache());
        }
        return loader;
    }

    public static void load(ImageView view, String url, int defaultImageResId) {
        // A null or empty url shows the default image and sends no request.
        if (url == null || url.length() == 0) {
            view.setImageResource(defaultImageResId);
            return;
        }
        // The default id is passed both for the loading state and for failure, so a failed load
        // leaves the default showing.
        getLoader().get(url, new ImageViewListener(view, defaultImageResId, defaultImageResId));
    }

    /**
     * Same as load.
     */
    public static void display(ImageView view, String url, int defaultImageResId) {
        load(view, url, defaultImageResId);
    }

    /**
     * Same as load.
     */
    public static void loadImage(ImageView view, String url, int defaultImageResId) {
        load(view, url, defaultImageResId);
    }

    /** A copy of bitmap with its corners rounded to radius pixels. */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        // The output is the same size, and the area outside the rounded rectangle stays
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Because the drawn rectangle matches the bitmap's size, the shader maps the bitmap one to
        // one.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
