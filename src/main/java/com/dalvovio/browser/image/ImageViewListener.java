package com.dalvovio.browser.image;

import android.util.Log;
import android.widget.ImageView;

import com.android.b.a.s;
import com.android.b.a.t;
import com.android.b.aa;

/**
 * Volley-style image callback that shows a loaded bitmap with rounded corners, or a fallback
 * drawable.
 */
class ImageViewListener implements t {

    private final ImageView imageView;
    private final int defaultImageResId;
    private final int errorImageResId;

    ImageViewListener(ImageView view, int defaultImageResId, int errorImageResId) {
        this.imageView = view;
        this.defaultImageResId = defaultImageResId;
        this.errorImageResId = errorImageResId;
    }

    @Override
    public void a(s response, boolean fromCache) {
        // A null bitmap means there is no image yet, so the default drawable is shown if one was
        // given.
        if (response.a() != null) {
            // 14.0f is the corner radius handed to ImageLoader.roundCorners.
            imageView.setImageBitmap(ImageLoader.roundCorners(response.a(), 14.0f));
        } else if (defaultImageResId != 0) {
            imageView.setImageResource(defaultImageResId);
        }
    }

    @Override
    public void a(aa error) {
        // A resource id of 0 means no error drawable, so the view keeps what it already shows.
        if (errorImageResId != 0) {
            imageView.setImageResource(errorImageResId);
        }
        Log.e("VolleyError", error.toString());
    }


}
