/*
 * Loads a served PNG into an ImageView through ImageLoader.load. The test then checks that the
 * view first keeps a non-bitmap drawable and later shows a bitmap with the image's dimensions.
 */
package com.dalvovio.browser.image;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalvovio.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.SuggestServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void servedImageArrivesInTheViewThroughVolley() throws Exception {
        SuggestServer.install(StubServer.start());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader.load(view, "http://suggest.homepage.example/images/poster.png", R.drawable.icon_my_default);
        // Right after load returns, the view holds no BitmapDrawable yet, so the image must arrive
        // asynchronously rather than inside the call.
        assertTrue(!(view.getDrawable() instanceof BitmapDrawable));
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The shown bitmap must be 24 by 32 pixels.
        assertEquals(24, shown.getWidth());
        assertEquals(32, shown.getHeight());
    }
}
