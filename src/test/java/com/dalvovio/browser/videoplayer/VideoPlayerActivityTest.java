package com.dalvovio.browser.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalvovio.browser.R;
import com.dalvovio.browser.playhistory.data.PlayHistoryStore;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;
import stubs.server.VideoCloudServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private StubServer server;
    /**
     * Kept so a test can deliver a new intent to the same activity instance.
     */
    private ActivityController<VideoPlayerActivity> controller;
    /**
     * The activity under test; its player field wraps the media player that the assertions query.
     */
    private VideoPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start();
    }

    /** Opens the player as FilmTvPlayAct does and lets its surface appear. */
    private void open(String pageUrl) throws Exception {
        // Opens with both high parts, then blocks until the first part is actually playing.
        open(intent(pageUrl, TestHost.HIGH_1, TestHost.HIGH_2));
        TestHost.await(() -> player.player.isPlaying());
    }

    /**
     * The extras list two formats, High and Normal, with codes high and normal and high selected,
     * so list position 1 is Normal.
     */
    private static Intent intent(String pageUrl, String... videoList) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("file_name", "Sample Film").putExtra("url", pageUrl).putExtra("part", -1)
                .putExtra("videoList", videoList)
                .putExtra("formatList", new String[] {"High", "Normal"})
                .putExtra("formatCodeList", new String[] {"high", "normal"}).putExtra("currentFormat", "high");
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        player = controller.get();
        SurfaceView surface = player.findViewById(R.id.mSurfaceView);
        // The fake surface holder only records callbacks, so each registered callback gets
        // surfaceCreated here to give the activity a surface and let playback start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void press(int keyCode) {
        // A down and an up event make one complete key press, as a remote sends it.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void playsPartOneThenMovesToPartTwo() throws Exception {
        open(TestHost.PAGE);
        assertEquals(DataSource.toDataSource(TestHost.HIGH_1), TestHost.playing());
        // Idling 30.5 s is meant to run past the end of part one, whose length comes from its WAV
        // header, so the player should move on to HIGH_2.
        idle(30_500);
        TestHost.await(() -> player.player.isPlaying());
        assertEquals(DataSource.toDataSource(TestHost.HIGH_2), TestHost.playing());
    }

    @Test
    public void playbackGoesOnWhenTheSurfaceComesBack() throws Exception {
        open(TestHost.PAGE);
        SurfaceView surface = player.findViewById(R.id.mSurfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Losing the surface releases the player, and getting it back must build a new player
            // and resume playing.
            callback.surfaceDestroyed(surface.getHolder());
            assertFalse(player.player.hasPlayer());
            callback.surfaceCreated(surface.getHolder());
        }
        TestHost.await(() -> player.player.hasPlayer() && player.player.isPlaying());
    }

    @Test
    public void bufferingShowsTheLoadingViewUntilItEnds() throws Exception {
        open(TestHost.PAGE);
        // After 1.5 s the opening load has finished, so the loading view starts hidden.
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
        // Position 1 is the Normal entry from the extras.
        formats.performItemClick(formats, 1, 1);
        TestHost.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        List<StubServer.Request> parses = server.received("p.videocloud.example", "/feishi/parse-ios.php");
        // The last parse request, not the first, carries the chosen format, because opening the
        // page may already have sent one.
        assertEquals("normal", parses.get(parses.size() - 1).query.get("format"));
        Intent reparsed = shadowOf(player).getNextStartedActivity();
        assertEquals("normal", reparsed.getStringExtra("currentFormat"));
        assertArrayEquals(new String[] {TestHost.NORMAL_1}, reparsed.getStringArrayExtra("videoList"));

        // The reparsed intent goes back into the same activity, which must switch playback to the
        // normal part.
        controller.newIntent(reparsed);
        TestHost.await(() -> player.player.isPlaying() && TestHost.playing().equals(DataSource.toDataSource(TestHost.NORMAL_1)));
    }

    @Test
    public void choosingAnotherFormatInALaterPartKeepsTheEarlierPartsTimeAndTheReferer() throws Exception {
        open(intent(TestHost.PAGE, TestHost.HIGH_1, TestHost.HIGH_2).putExtra("referer", TestHost.PAGE));
        TestHost.await(() -> player.player.isPlaying());
        // Idling part one's duration plus 500 ms puts playback into part two before the format is
        // changed.
        int partOne = player.player.getDuration();
        idle(partOne + 500);
        TestHost.await(() -> player.player.isPlaying() && TestHost.playing().equals(DataSource.toDataSource(TestHost.HIGH_2)));
        ListView formats = player.findViewById(R.id.mFormatList);
        formats.performItemClick(formats, 1, 1);
        TestHost.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent reparsed = shadowOf(player).getNextStartedActivity();
        // The reparsed intent names part 1, the index of HIGH_2, and carries part one's length as
        // prev_total_time, so the time already played is kept; the referer passes through
        // unchanged.
        assertEquals(1, reparsed.getIntExtra("part", -1));
        assertEquals(partOne, reparsed.getIntExtra("prev_total_time", 0));
        assertEquals(TestHost.PAGE, reparsed.getStringExtra("referer"));
    }

    @Test
    public void aFormatWhosePlayerPageNamesNoStreamShowsTheFormatError() throws Exception {
        // The moved page's normal source points at a player page with no stream in it, so
        // reparsing for Normal finds nothing to play.
        server.route("www.pages.example", "/moved.html", request -> StubServer.Response.text(200, "text/html",
                "<html><head><title>Moved Film</title></head><body><video>"
                        + "<source src=\"/media/film-high-1.wav\" data-format=\"high\">"
                        + "<source src=\"/play/moved-1.html\" data-format=\"normal\"></video></body></html>"));
        server.route("www.pages.example", "/play/moved-1.html", request -> StubServer.Response.text(200, "text/html",
                "<html><body><p>This video has moved.</p></body></html>"));
        open("http://www.pages.example/moved.html");
        ListView formats = player.findViewById(R.id.mFormatList);
        formats.performItemClick(formats, 1, 1);
        String error = player.getString(R.string.change_format_error);
        TestHost.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, another second passes to confirm no activity was started.
        idle(1000);
        assertEquals(null, shadowOf(player).peekNextStartedActivity());
    }

    @Test
    public void aParseAnswerThatIsNoJsonShowsTheFormatError() throws Exception {
        open(TestHost.PAGE);
        // The parse route is replaced only after opening, so the first playback is normal and only
        // the format change gets the non-JSON answer.
        server.route("p.videocloud.example", "/feishi/parse-ios.php", request -> StubServer.Response.text(200,
                "text/html", "<html><body>Service busy</body></html>"));
        try {
            ListView formats = player.findViewById(R.id.mFormatList);
            formats.performItemClick(formats, 1, 1);
            String error = player.getString(R.string.change_format_error);
            TestHost.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(player).peekNextStartedActivity());
        } finally {
            // Reinstalls the default routes even when an assertion above fails.
            VideoCloudServer.install(server);
        }
    }

    @Test
    public void menuShowsTheFormatListWhereTheRemoteChoosesAnotherFormat() throws Exception {
        open(TestHost.PAGE);
        idle(6000); // the format list, shown first, hides
        // Menu opens the format list, Down moves to Normal, and Center chooses it.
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
        // Center toggles pause; 2 s of idling must leave the position where it stopped.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        int paused = player.player.getCurrentPosition();
        idle(2000);
        assertFalse(player.player.isPlaying());
        assertEquals(paused, player.player.getCurrentPosition());

        // A second Center resumes, so the position moves past the paused value.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idle(1000);
        assertTrue(player.player.getCurrentPosition() > paused);

        int before = player.player.getCurrentPosition();
        // A Right press must seek forward by at least 9 s almost at once.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(100);
        assertTrue(player.player.getCurrentPosition() >= before + 9000);
    }

    @Test
    public void aParseErrorShowsTheFormatError() throws Exception {
        // A format change for this page ends in a parse error, which must show the same
        // format-error toast.
        open("http://www.pages.example/gone.html");
        ListView formats = player.findViewById(R.id.mFormatList);
        formats.performItemClick(formats, 1, 1);
        String error = player.getString(R.string.change_format_error);
        TestHost.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumb's label is drawn text
    public void draggingTheSeekBarLabelsTheThumbWithTheChosenTime() throws Exception {
        open(TestHost.PAGE);
        idle(1000);
        SeekBar seekBar = player.findViewById(R.id.progress);
        int width = seekBar.getWidth();
        // A nonzero width shows the seek bar was laid out, which the touch coordinates depend on.
        assertTrue(width > 0);
        long now = SystemClock.uptimeMillis();
        // Pressing at half the width and dragging to three quarters changes progress without
        // releasing the bar, so the thumb shows the time being chosen.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, width * 3 / 4f, 5, 0));
        // Progress is read on a 0 to 1000 scale, so for example progress 750 with a 60 000 ms
        // duration gives a target of 45 000 ms.
        int target = (int) (player.player.getDuration() * (seekBar.getProgress() / 1000.0));
        // A target more than 10 s ahead makes its label differ from the label for the current
        // position.
        assertTrue(target > player.player.getCurrentPosition() + 10_000);
        Bitmap expected = ((BitmapDrawable) player.createThumb(player.formatTime(target))).getBitmap();
        Bitmap playing = ((BitmapDrawable) player.createThumb(player.formatTime(player.player.getCurrentPosition()))).getBitmap();
        assertFalse(expected.sameAs(playing));
        // createThumb draws a formatted time into a bitmap; the thumb must match the drawing for
        // the chosen time, not the one for the current position.
        assertTrue(expected.sameAs(((BitmapDrawable) seekBar.getThumb()).getBitmap()));
    }

    @Test
    public void aLiveStreamWithNoDurationKeepsPlaying() throws Exception {
        ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(3_600_000, 0); // it ends in an hour
        live.duration = -1; // as a device's player reports a live stream's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestHost.LIVE), live);
        open(intent(TestHost.PAGE, TestHost.LIVE));
        TestHost.await(() -> player.player.isPlaying());
        // Five seconds of virtual time must neither stop playback nor close the activity, even
        // though no duration is known.
        idle(5000);
        assertTrue(player.player.isPlaying());
        assertFalse(player.isFinishing());
    }

    @Test
    public void anIntentWithNoVideoListClosesThePlayer() throws Exception {
        // The intent carries only a url and no videoList.
        open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("url", TestHost.PAGE));
        idle(1500);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPlayedVideoIsInThePlayHistoryUntilClearAll() throws Exception {
        open(TestHost.PAGE);
        // Six seconds of playback lets the saved current_play_time reach at least 5000 ms.
        idle(6000);
        // Two Back presses close the player, and its play history row is written by then.
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        try (Cursor rows = player.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(TestHost.PAGE, rows.getString(rows.getColumnIndexOrThrow("url")));
            // The title stored in the history row comes from the file_name extra.
            assertEquals("Sample Film", rows.getString(rows.getColumnIndexOrThrow("title")));
            assertTrue(rows.getInt(rows.getColumnIndexOrThrow("current_play_time")) >= 5000);
        }
        // A one-element array lets the anonymous observer record a notification.
        boolean[] notified = {false};
        player.getContentResolver().registerContentObserver(PlayHistoryContract.CONTENT_URI, true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        notified[0] = true;
                    }
                });
        // A plain read must not notify observers; only clearAll must, and it must leave the
        // history empty.
        player.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null).close();
        idle(100);
        assertFalse("a read notifies the history's observers", notified[0]);
        new PlayHistoryStore(player).clearAll();
        idle(100);
        assertTrue(notified[0]);
        try (Cursor rows = player.getContentResolver().query(PlayHistoryContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
