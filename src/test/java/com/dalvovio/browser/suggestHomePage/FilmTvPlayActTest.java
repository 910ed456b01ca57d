package com.dalvovio.browser.suggestHomePage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvovio.browser.videoplayer.TestHost;
import com.dalvovio.browser.videoplayer.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FilmTvPlayActTest {
    @Test
    public void parsesTheServedPageAndStartsThePlayerWithItsParts() throws Exception {
        TestHost.start();
        VideoItem item = new VideoItem();
        item.id = TestHost.PAGE;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FilmTvPlayAct.class).putExtra("data", item);
        FilmTvPlayAct act = Robolectric.buildActivity(FilmTvPlayAct.class, start).setup().get();
        WebView webView = (WebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        assertEquals(TestHost.PAGE, web.getLastLoadedUrl());

        web.getWebViewClient().onPageFinished(webView, TestHost.PAGE); // the page has loaded
        ShadowActivity shadow = shadowOf(act);
        TestHost.await(() -> shadow.peekNextStartedActivity() != null);
        Intent player = shadow.getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Sample Film", player.getStringExtra("file_name"));
        assertArrayEquals(new String[] {TestHost.HIGH_1, TestHost.HIGH_2}, player.getStringArrayExtra("videoList"));
        assertArrayEquals(new String[] {"High", "Normal"}, player.getStringArrayExtra("formatList"));
        assertArrayEquals(new String[] {"high", "normal"}, player.getStringArrayExtra("formatCodeList"));
        assertEquals("high", player.getStringExtra("currentFormat"));
        assertEquals(TestHost.PAGE, player.getStringExtra("url"));
        assertTrue(act.isFinishing());
    }
}
