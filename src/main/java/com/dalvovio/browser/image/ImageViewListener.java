/*
 * Connects a Volley image request to one ImageView. A loaded bitmap is shown with rounded corners;
 * otherwise the placeholder or error drawable is shown when its resource id is non-zero.
 */
package com.dalvovio.browser.image;

import android.util.Log;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ImageViewListener implements ImageListener {

    private final ImageView imageView;
    private final int defaultImageResId;
    private final int errorImageResId;

    ImageViewListener(ImageView view, int defaultImageResId, int errorImageResId) {
        this.imageView = view;
        this.defaultImageResId = defaultImageResId;
        this.errorImageResId = errorImageResId;
    }

    @Override
    public void onResponse(ImageContainer response, boolean fromCache) {
        // Volley can call onResponse with a null bitmap before the network result arrives, which
        // is why the placeholder branch exists.
        if (response.getBitmap() != null) {
            // Each delivered bitmap is passed through ImageLoader.roundCorners with a radius of
            // 14.0f before display.
            imageView.setImageBitmap(ImageLoader.roundCorners(response.getBitmap(), 14.0f));
        } else if (defaultImageResId != 0) {
            imageView.setImageResource(defaultImageResId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A resource id of 0 means "no error image", so the view keeps whatever it last showed.
        if (errorImageResId != 0) {
            imageView.setImageResource(errorImageResId);
        }
        Log.e("VolleyError", error.toString());
    }


}
