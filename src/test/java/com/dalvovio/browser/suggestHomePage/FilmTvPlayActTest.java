/*
 * Walks from the home page's film page to FilmTvPlayAct and on to VisitedMostView's neighbour, the
 * video player. Clicking the special tile and then the album's first item must start
 * FilmTvPlayAct. That activity loads TestHost.PAGE in a WebView, and once onPageFinished is called
 * it starts VideoPlayerActivity with the parsed title, part URLs and formats, then finishes
 * itself. TestHost serves the home data and the page, and TestHost.await polls until a condition
 * holds.
 */
package com.dalvovio.browser.suggestHomePage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalvovio.browser.BrowserActivity;
import com.dalvovio.browser.R;
import com.dalvovio.browser.videoplayer.TestHost;
import com.dalvovio.browser.videoplayer.VideoPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.SuggestServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FilmTvPlayActTest {
    @Test
    public void aHomePageVideoItemIsParsedAndStartsThePlayerWithItsParts() throws Exception {
        SuggestServer.install(TestHost.start());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, launcher).setup().get();
        // The custom home page is the first child of the activity's main content view.
        CustomHomePage home = (CustomHomePage) ((ViewGroup) browser.findViewById(R.id.main_content)).getChildAt(0);
        // Index 2 of pageViews is the film page.
        FilmTvHomeView film = (FilmTvHomeView) home.pageViews.get(2);
        // Advances the main looper clock two seconds, so delayed loads on the film page get
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestHost.await(() -> film.dataMap.get(HomeDataType.SPECIAL) != null);
        film.findViewById(R.id.special).performClick();
        ((SpecialTopicView) film.albumPopup.getContentView()).itemGroup.getChildAt(0).performClick();
        Intent start = shadowOf(browser).getNextStartedActivity();
        assertEquals(FilmTvPlayAct.class.getName(), start.getComponent().getClassName());

        FilmTvPlayAct act = Robolectric.buildActivity(FilmTvPlayAct.class, start).setup().get();
        // The WebView is the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        assertEquals(TestHost.PAGE, web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(webView, TestHost.PAGE); // the page has loaded
        ShadowActivity shadow = shadowOf(act);
        // Starting the player happens after the page finishes loading, so the test polls for it
        // instead of checking at once.
        TestHost.await(() -> shadow.peekNextStartedActivity() != null);
        Intent player = shadow.getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Sample Film", player.getStringExtra("file_name"));
        // The two parts of the high format, in play order.
        assertArrayEquals(new String[] {TestHost.HIGH_1, TestHost.HIGH_2}, player.getStringArrayExtra("videoList"));
        assertArrayEquals(new String[] {"High", "Normal"}, player.getStringArrayExtra("formatList"));
        assertArrayEquals(new String[] {"high", "normal"}, player.getStringArrayExtra("formatCodeList"));
        // The first listed format, high, is the one selected.
        assertEquals("high", player.getStringExtra("currentFormat"));
        assertEquals(TestHost.PAGE, player.getStringExtra("url"));
        // FilmTvPlayAct finishes itself once it has handed off to the player.
        assertTrue(act.isFinishing());
    }
}
