/*
 * Runs SuggestLoadTask the way the home page does and checks what it does on failure. Hot videos
 * are fetched from the server and written to a cache file, and that file is used once the server
 * is down. A download that fails is requested again on the next run instead of being skipped. The
 * load helper starts a task with a recording callback and waits for its JSON by polling the main
 * looper.
 */
package com.dalvovio.browser.suggestHomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import stubs.server.SuggestServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestLoadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs a SuggestLoadTask of type as the home page does and returns the JSON it hands on. */
    private String load(int type) throws InterruptedException {
        // A one-element array, so the anonymous callback can store its result in a local.
        String[] loaded = new String[1];
        new SuggestLoadTask(context, new SuggestCallback() {
            public void onDataLoaded(int type, String json) {
                loaded[0] = json;
            }
            public void onLoadCancelled() {
            }
            public void onDataChecked(int type, boolean changed) {
            }
        }, type).execute();
        // Polls for up to 10 seconds, sleeping 20 ms and idling the main looper each round so a
        // callback posted there can run. It returns null if nothing arrives in time.
        for (long end = System.currentTimeMillis() + 10000; loaded[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded[0];
    }

    @Test
    public void hotVideosComeFromTheServerAndFromTheCacheWhenItIsDown() throws Exception {
        StubServer server = StubServer.start();
        SuggestServer.install(server);

        // Type 3 returns the hot video list, and loading it also writes json/video_hot.json.
        List<VideoItem> served = SuggestLoadTask.parseVideoList(load(3));
        assertEquals(8, served.size());
        assertEquals("Hot video 1", served.get(0).title);
        assertTrue(new File(context.getFilesDir(), "json/video_hot.json").isFile());

        server.stop();
        // With the server stopped, the same eight items must still come back, read from the file
        // written by the first load.
        List<VideoItem> cached = SuggestLoadTask.parseVideoList(load(3));
        assertEquals(8, cached.size());
        assertEquals("http://suggest.homepage.example/images/poster.png", cached.get(7).imageUrl);
    }

    @Test
    public void aDownloadThatFailedIsTriedAgainAtTheNextCheck() throws Exception {
        StubServer server = StubServer.start();
        SuggestServer.install(server);
        // The database that the file version names is not on the server.
        int asked = server.received(SuggestServer.SUGGEST, "/files/hot.db").size();
        load(7);
        load(7);
        // Each of the two runs asks for hot.db once more, so the earlier failure is not remembered
        // as done.
        assertEquals(asked + 2, server.received(SuggestServer.SUGGEST, "/files/hot.db").size());

        boolean[] up = new boolean[1];
        // Answers 503 until up is set, then serves the real image file.
        server.route(SuggestServer.SUGGEST, "/images/boot.png", request -> up[0]
                ? StubServer.file(SuggestServer.SUGGEST, request.path)
                : StubServer.Response.text(503, "text/plain", "Service Unavailable"));
        load(6);
        up[0] = true;
        load(6);
        // The second run, with the server now answering, writes the image the first run failed to
        // get.
        assertTrue(new File(context.getFilesDir(), "bootimage/bootimage.png").isFile());
    }
}
