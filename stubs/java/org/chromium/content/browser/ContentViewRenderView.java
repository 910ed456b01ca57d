// Stand-in for Chromium's ContentViewRenderView: the surface native draws the current content view
// on. Here the content view draws itself, and screenshots are drawn from it.
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import org.chromium.ui.base.WindowAndroid;

public class ContentViewRenderView extends FrameLayout {
    private ContentView mCurrentContentView;
    private WindowAndroid mWindow;

    public ContentViewRenderView(Context context) {
        super(context);
    }

    /** Called once the surface can be drawn on. */
    protected void onReadyToRender() {
    }

    public void onNativeLibraryLoaded(WindowAndroid window) {
        mWindow = window;
        onReadyToRender();
    }

    public void setCurrentContentView(ContentView contentView) {
        mCurrentContentView = contentView;
    }

    /** The current content view drawn into a bitmap, or null before it is laid out. */
    public Bitmap getSurfaceViewBitmap() {
        return mCurrentContentView == null ? null : ContentReadbackHandler.draw(mCurrentContentView, 1f);
    }

    public ContentReadbackHandler getContentReadbackHandler() {
        return new ContentReadbackHandler();
    }

    /** Reads back a content view's pixels for the caller. */
    public static class ContentReadbackHandler {
        /**
         * srcRect is ignored: the whole view is drawn, where Chromium reads back only that
         * rectangle.
         */
        public void getContentBitmapAsync(float scale, android.graphics.Rect srcRect,
                ContentViewCore view, final android.webkit.ValueCallback<Bitmap> callback) {
            final Bitmap bitmap = draw(view.getContainerView(), scale);
            org.chromium.base.ThreadUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue(bitmap);
                }
            });
        }

        static Bitmap draw(android.view.View view, float scale) {
            int width = (int) (view.getWidth() * scale);
            int height = (int) (view.getHeight() * scale);
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            view.draw(canvas);
            return bitmap;
        }
    }
}
