/*
 * Checks StatsReporter's posts to the stats server. The first test starts playback while the
 * server is down, revives it, and advances the main looper clock so the scheduled retry runs. It
 * then stops playback and compares the two play logs' title, url, dur, channel and shared uuid.
 * The second test loads a page in the browser's current tab and expects one link log naming only
 * the page's host.
 */
package com.dalvovio.browser.stats;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.BrowserActivity;
import com.dalvovio.browser.BrowserController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import stubs.server.StatsServer;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void playbackIsLoggedWithTitleAndUrlAndAFailedPostIsRetried() throws Exception {
        StubServer server = StubServer.start();
        StatsServer.install(server);
        // Stopped right after installing, so the first play log's post fails.
        server.stop();
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        // The player starts: the heartbeat posts the first play log while the server is down.
        StatsReporter.getInstance().startPlayback("Ocean Life", "http://www.pages.example/ocean.html");
        // Waits until the main looper has a task scheduled at a positive time, meaning the
        // heartbeat or its retry has been queued.
        waitFor(() -> main.getNextScheduledTaskTime().toMillis() > 0);
        assertTrue(server.received(StatsServer.HOST, StatsServer.PLAYVIDEO).isEmpty());

        // Starts the stub server again. The assertions keep reading received requests through the
        // earlier server handle.
        StubServer.start();
        // Moves the main looper clock 30 seconds ahead, so any scheduled task due by then runs
        // without real waiting.
        main.idleFor(Duration.ofSeconds(30));
        waitFor(() -> server.received(StatsServer.HOST, StatsServer.PLAYVIDEO).size() == 1);
        // The player stops: the last play log follows.
        StatsReporter.getInstance().stopPlayback("Ocean Life", "http://www.pages.example/ocean.html");
        waitFor(() -> server.received(StatsServer.HOST, StatsServer.PLAYVIDEO).size() == 2);

        List<StubServer.Request> logs = server.received(StatsServer.HOST, StatsServer.PLAYVIDEO);
        JSONObject first = new JSONObject(logs.get(0).bodyText());
        JSONObject last = new JSONObject(logs.get(1).bodyText());
        assertEquals("Ocean Life", first.getString("title"));
        assertEquals("http://www.pages.example/ocean.html", first.getString("url"));
        // The first log must carry dur 10, while the last log's dur below only has to fall between
        // 0 and 59.
        assertEquals(10, first.getInt("dur"));
        assertEquals("MARKET", first.getString("channel"));
        assertEquals(32, first.getString("uuid").length());
        // Both logs of one playback must share the same 32-character uuid.
        assertEquals(first.getString("uuid"), last.getString("uuid"));
        assertTrue(last.getInt("dur") >= 0 && last.getInt("dur") < 60);
    }

    @Test
    public void pageFinishedInATabPostsALinkLog() throws Exception {
        StubServer server = StubServer.start();
        StatsServer.install(server);
        // Clears requests recorded before this test, so the size check below counts only this page
        // load's link log.
        server.received.clear();
        Robolectric.buildActivity(BrowserActivity.class).setup();
        BrowserController controller = Browser.getBrowserApp().getController();
        controller.loadUrl(controller.getCurrentTab(), "http://www.pages.example/second.html");

        waitFor(() -> server.received(StatsServer.HOST, StatsServer.LINK).size() == 1);
        JSONObject log = new JSONObject(server.received(StatsServer.HOST, StatsServer.LINK).get(0).bodyText());
        // The logged url is the host alone, without scheme or path.
        assertEquals("www.pages.example", log.getString("url"));
    }

}
