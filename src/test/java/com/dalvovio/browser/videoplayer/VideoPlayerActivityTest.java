package com.dalvovio.browser.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.playhistory.data.PlayHistoryCleaner;
import com.dalvovio.browser.playhistory.data.PlayHistoryContract;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private StubServer server;
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start();
    }

    /** Opens the player as FilmTvPlayAct does and lets its surface appear. */
    private void open(String pageUrl) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("file_name", "Sample Film").putExtra("url", pageUrl).putExtra("part", -1)
                .putExtra("videoList", new String[] {TestHost.HIGH_1, TestHost.HIGH_2})
                .putExtra("formatList", new String[] {"High", "Normal"})
                .putExtra("formatCodeList", new String[] {"high", "normal"}).putExtra("currentFormat", "high");
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get();
        SurfaceView surface = player.findViewById(R.id.mSurfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        TestHost.await(() -> player.player.isPlaying());
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void press(int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void playsPartOneThenMovesToPartTwo() throws Exception {
        open(TestHost.PAGE);
        assertEquals(DataSource.toDataSource(TestHost.HIGH_1), TestHost.playing());
        idle(30_500);
        TestHost.await(() -> player.player.isPlaying());
        assertEquals(DataSource.toDataSource(TestHost.HIGH_2), TestHost.playing());
    }

    @Test
    public void playbackGoesOnWhenTheSurfaceComesBack() throws Exception {
        open(TestHost.PAGE);
        SurfaceView surface = player.findViewById(R.id.mSurfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
            assertFalse(player.player.hasPlayer());
            callback.surfaceCreated(surface.getHolder());
        }
        TestHost.await(() -> player.player.hasPlayer() && player.player.isPlaying());
    }

    @Test
    public void bufferingShowsTheLoadingViewUntilItEnds() throws Exception {
        open(TestHost.PAGE);
        idle(1500);
        View loading = player.findViewById(R.id.center_loading);
        assertEquals(View.GONE, loading.getVisibility());
        shadowOf(TestHost.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(TestHost.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void choosingAnotherFormatReparsesThePageWithIt() throws Exception {
        open(TestHost.PAGE);
        ListView formats = player.findViewById(R.id.mFormatList);
        formats.performItemClick(formats, 1, 1);
        TestHost.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        List<StubServer.Request> parses = server.received("p.videocloud.example", "/feishi/parse-ios.php");
        assertEquals("normal", parses.get(parses.size() - 1).query.get("format"));
        Intent reparsed = shadowOf(player).getNextStartedActivity();
        assertEquals("normal", reparsed.getStringExtra("currentFormat"));
        assertArrayEquals(new String[] {TestHost.NORMAL_1}, reparsed.getStringArrayExtra("videoList"));

        controller.newIntent(reparsed);
        TestHost.await(() -> player.player.isPlaying() && TestHost.playing().equals(DataSource.toDataSource(TestHost.NORMAL_1)));
    }

    @Test
    public void menuShowsTheFormatListWhereTheRemoteChoosesAnotherFormat() throws Exception {
        open(TestHost.PAGE);
        idle(6000); // the format list, shown first, hides
        press(KeyEvent.KEYCODE_MENU);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        TestHost.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertEquals("normal", shadowOf(player).getNextStartedActivity().getStringExtra("currentFormat"));
    }

    @Test
    public void pausePlayAndSeekKeysMoveThePosition() throws Exception {
        open(TestHost.PAGE);
        idle(6000); // the format list, shown first, takes the keys until it hides
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        int paused = player.player.getCurrentPosition();
        idle(2000);
        assertFalse(player.player.isPlaying());
        assertEquals(paused, player.player.getCurrentPosition());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(1000);
        assertTrue(player.player.getCurrentPosition() > paused);

        int before = player.player.getCurrentPosition();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(100);
        assertTrue(player.player.getCurrentPosition() >= before + 9000);
    }

    @Test
    public void aParseErrorShowsTheFormatError() throws Exception {
        open("http://www.pages.example/gone.html");
        ListView formats = player.findViewById(R.id.mFormatList);
        formats.performItemClick(formats, 1, 1);
        String error = player.getString(R.string.change_format_error);
        TestHost.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPlayedVideoIsInThePlayHistoryUntilClearAll() throws Exception {
        open(TestHost.PAGE);
        idle(6000);
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        try (Cursor rows = player.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(TestHost.PAGE, rows.getString(rows.getColumnIndexOrThrow("url")));
            assertEquals("Sample Film", rows.getString(rows.getColumnIndexOrThrow("title")));
            assertTrue(rows.getInt(rows.getColumnIndexOrThrow("current_play_time")) >= 5000);
        }
        new PlayHistoryCleaner(player).clearAll();
        try (Cursor rows = player.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
