package com.dalvovio.browser.videoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;
import stubs.server.VideoCloudServer;

/**
 * Test host for the video jobs: starts the stand-in servers, waits for the app's background work,
 * and drives the host's stand-in for the device's player (ShadowMediaPlayer), which learns each
 * served media file's length from its WAV header.
 */
public final class TestHost {
    public static final String PAGE = "http://www.pages.example/film.html";
    public static final String HIGH_1 = "http://www.pages.example/media/film-high-1.wav";
    public static final String HIGH_2 = "http://www.pages.example/media/film-high-2.wav";
    public static final String NORMAL_1 = "http://www.pages.example/media/film-normal-1.wav";
    /** A live stream: the player knows no duration for it. */
    static final String LIVE = "http://www.pages.example/live/channel-1";
    static MediaPlayer mediaPlayer;

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start();
        // The routes must be installed before the media files are fetched below.
        VideoCloudServer.install(server);
        for (String url : new String[] {HIGH_1, HIGH_2, NORMAL_1}) {
            try (InputStream in = new URL(url).openStream()) {
                ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                // In a canonical 44-byte WAV header, offset 28 holds the byte rate and offset 40
                // holds the data size. For example, 240000 bytes at 8000 bytes/s gives 30000 ms.
                // The long keeps size × 1000 from overflowing an int.
                int millis = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
                // The second MediaInfo argument, 0, means the player prepares with no delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
            }
        }
        // Keeps the most recently created player. playing() reads from it, so it has no player
        // until one is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
        return server;
    }

    /** Runs the main looper until done holds, while background threads work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of wall time, with the main looper idled
        // each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static DataSource playing() {
        return shadowOf(mediaPlayer).getDataSource();
    }
}
