package com.dalvovio.browser.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dalvovio.browser.R;

import java.time.Duration;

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
        assertTrue(!(view.getDrawable() instanceof BitmapDrawable));
        for (long end = System.currentTimeMillis() + 10000;
                !(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(24, shown.getWidth());
        assertEquals(32, shown.getHeight());
    }
}
