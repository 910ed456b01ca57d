/*
 * Plays a video made of one or more URL parts, optionally preceded by an ad, on a SurfaceView with
 * an on-screen controller driven by D-pad and media keys. An intent supplies the URLs, resume
 * point and format list; playPart steps partIndex through the parts, onCompletion calls it again
 * for the next one, and prevTotalTime carries the finished parts' lengths so shown times span the
 * whole video. The seek bar works on a 0..1000 scale that onPositionChanged, the seek keys and
 * commitSeek convert to and from milliseconds of the current part. Choosing another format runs a
 * parse task whose result relaunches this activity at the same part and position, and exiting
 * saves a play history entry. Timed UI work is queued as numbered messages on uiHandler.
 */
package com.dalvovio.browser.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvovio.browser.PlayerNotifier;
import com.dalvovio.browser.R;
import com.dalvovio.browser.playhistory.data.PlayHistoryStore;
import com.dalvovio.browser.playhistory.data.PlayHistoryItem;
import com.dalvovio.browser.stats.DeviceInfo;
import com.dalvovio.browser.stats.StatsReporter;
import com.dalvovio.browser.suggestHomePage.MarqueeText;
import com.dalvovio.browser.videoplayer.parser.ParseCallback;
import com.dalvovio.browser.videoplayer.parser.ParseError;
import com.dalvovio.browser.videoplayer.parser.VideoInfo;
import com.dalvovio.browser.videoplayer.parser.VideoParseTask;
import com.dalvovio.browser.videoplayer.player.PlayerListener;
import com.dalvovio.browser.videoplayer.player.VideoPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Deprecation warnings are silenced for the display size getters, the push-buffer surface type and
 * AsyncTask used below.
 */
@SuppressWarnings("deprecation")
public class VideoPlayerActivity extends Activity implements ParseCallback, PlayerListener, OnFormatSelectedListener {

    /**
     * Whole video length in ms from the intent; onPrepared falls back to the current part's length
     * when the intent gave 0.
     */
    private int duration; // whole duration
    int prevTotalTime; // previous part's total play time;
    String fileName;
    private String[] videoUrls;
    /**
     * Also the resume point: the first onPrepared after a new intent seeks the part to this time.
     */
    private int currentPartTime; // the played time of current part
    /**
     * Equals prevTotalTime plus the position in the current part, and is what saveHistory stores.
     */
    private int currentPosition; // number of millseconds the player played
    private AudioManager audioManager;
    private PlayerNotifier notifier;
    VideoPlayer player;
    LetvControllerSeekBar seekBar;
    private String userAgent, referer, clickThroughUrl, adUrl;
    String pageUrl, captureUrl;
    RelativeLayout mTopInfo, mController;
    TextView mSystemClock, adCountdown;
    private TextView mDuration;
    private ProgressBar loadingProgress;
    private Animation slipInAnim, slipOutAnim, alphaInAnim, alphaOutAnim,
            topSlipInAnim, topSlipOutAnim;
    private MarqueeText mFilename; // file name
    LinearLayout mCenterLoading; // shown while loading

    Bitmap videoCapture; // to record video play history
    ImageView mStatusIcon;
    TextView mNetSpeed; // show net speed
    long lastNetworkBytes; // network bytes at the last speed update
    private PlayHistoryStore playHistoryStore;

    private String currentFormat;
    private String[] formatList, formatCodeList; // videos format list
    FormatListView mFormatList; // view to show videos formats
    private VideoParseTask formatTask;
    private SurfaceView surfaceView;
    long startTime;
    private long lastSeekKeyEventTime;
    private int seekStartProgress; // the seek bar's progress when the fast-forward key was first pressed

    boolean pausedByUser = false; // mark stop by user
    boolean showStatusIcon = false; // mark whether status icon showed
    boolean showController = false; // mark controller whether visible
    private boolean seekKeyDown = false; // mark KeyDown state of
                                         // LEFT RIGHT key
    private boolean isSeeking = false; // mark whether user is seeking
    int adDuration;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * partIndex is one past the index of the URL now playing: -1 before anything plays, 0 while
     * the ad plays, 1 once videoUrls[0] has started.
     */
    int partIndex = -1, playbackSpeed = 1;
    /**
     * Every loadIntent sets firstPrepare so only the next onPrepared resumes at currentPartTime;
     * onCompletion sets advancingPart so playPart adds the finished part's length to
     * prevTotalTime.
     */
    private boolean
            firstPrepare = true,
            advancingPart = false;
    /**
     * When true, onPause pauses or finishes; it is cleared for the double-BACK exit and before a
     * format relaunch, and set again in onStart.
     */
    private boolean finishOnPause = true;
    boolean seekBarLocked = true, isExiting = false; // seek bar disabled while locked
    /**
     * Gets the numbered messages this class queues, delays and removes; PlayerHandler is given
     * this activity.
     */
    Handler uiHandler = new PlayerHandler(this);
    private int screenHeight, screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_player);


        // The intent is read before initPlayer because the player is built with the user agent and
        // referer it carries.
        loadIntent(getIntent());

        notifier = new PlayerNotifier(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Screen size is read once here and later used by onPrepared to size the surface.
        screenHeight= getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // formatTime reuses this builder and formatter on every call instead of allocating new
        // ones.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        surfaceView = findViewById(R.id.mSurfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceListener(this));

        initPlayer();


        mTopInfo = findViewById(R.id.mTopInfo);
        mController = findViewById(R.id.mController);
        seekBar = findViewById(R.id.progress);
        mCenterLoading = findViewById(R.id.center_loading);
        mNetSpeed = findViewById(R.id.net_speed);
        mStatusIcon = findViewById(R.id.flag);
        loadingProgress = findViewById(R.id.loadingProgress);
        mFilename = findViewById(R.id.filename_tv);
        mSystemClock = findViewById(R.id.system_clock_tv);
        adCountdown = findViewById(R.id.ad_countdown);
        mDuration = findViewById(R.id.duration_tv);
        mFormatList = findViewById(R.id.mFormatView);
        mFormatList.setOnFormatSelectedListener(this);
        // The thumb is a drawable with the time drawn into it, starting at zero.
        seekBar.setThumb(createThumb("00:00:00"));

        playHistoryStore = new PlayHistoryStore(this);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        surfaceView.setOnClickListener(new PlayPauseListener(this));


        loadAnimations();
        // Messages 1 and 5 are queued at creation; onDestroy removes them.
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessage(5);


    }

    private void initPlayer() {
        // The player draws on the surface holder and reports back through this activity's
        // PlayerListener methods.
        player = new VideoPlayer(this, userAgent, referer);
        player.setListener(this);
        player.setDisplay(surfaceView.getHolder());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the player after a reset, or builds one if onDestroy cleared it; playPart then
        // starts the part the new intent names.
        if (player != null)
            player.reset();
        else
            initPlayer();
        loadIntent(intent);
        playPart(partIndex);
        updateUi();
    }
    /**
     * disable
     */
    private void lockSeekBar() {
        // seekBarLocked also makes dispatchKeyEvent swallow every key but BACK, and makes
        // onPositionChanged, onError, showClock and updateUi skip their normal work while the ad
        // plays.
        seekBarLocked = true;
        seekBar.setEnabled(false);
    }

    private void unlockSeekBar() {
        seekBarLocked = false;
        seekBar.setEnabled(true);
    }

    private void showAdCountdown() {
        adCountdown.setVisibility(View.VISIBLE);
        // Message 9 is queued with the countdown and removed only by hideAdCountdown.
        uiHandler.sendEmptyMessage(9);
        mController.setVisibility(View.GONE);
        mTopInfo.setVisibility(View.GONE);
        mStatusIcon.setVisibility(View.GONE);
    }

    final void hideAdCountdown() {
        if (adCountdown.isShown()) {
            adCountdown.setVisibility(View.GONE);
            uiHandler.removeMessages(9);
        }
    }

    /**
     * Load data that passed from previous activity
     * @param intent The intent to use
     */
    private void loadIntent(Intent intent) {
        if (intent != null) {
            fileName = intent.getStringExtra("file_name");
            duration = intent.getIntExtra("duration", 0);
            videoUrls = intent.getStringArrayExtra("videoList");
            adUrl = intent.getStringExtra("ad_url");
            clickThroughUrl = intent.getStringExtra("clickthrough");
            userAgent = intent.getStringExtra("ua");
            captureUrl = intent.getStringExtra("video_capture");
            pageUrl = intent.getStringExtra("url");
            referer = intent.getStringExtra("referer");

            // A CaptureLoader thread is started on every intent, off the UI thread.
            new Thread(new CaptureLoader(this)).start();

            // -1 starts with the ad when one is given; a format relaunch passes the index of the
            // part that was playing.
            partIndex = intent.getIntExtra("part", -1);
            currentPartTime = intent.getIntExtra("current_part_time", 0);

            formatList = intent.getStringArrayExtra("formatList");
            formatCodeList = intent.getStringArrayExtra("formatCodeList");
            currentFormat = intent.getStringExtra("currentFormat");
            Log.v("csl", "mCurrentFormat " + currentFormat);
            // prevTotalTime from the intent is kept only for multi-part lists; a single URL always
            // counts from 0.
            if (videoUrls == null || videoUrls.length == 1) {
                prevTotalTime = 0;
            } else {
                prevTotalTime = intent.getIntExtra("prev_total_time", 0);
            }
            // A missing URL list shuts the player down, and playPart returns early on the same
            // null check.
            if (videoUrls == null) {
                closePlayer();
            }
            firstPrepare = true;

        }

    }

    private void initFormatList() {
        if (formatList != null) {
            // selectFormat gets the names, codes and current format; with no format list the view
            // is left as it is.
            mFormatList.selectFormat(formatList, formatCodeList, currentFormat);
            showFormatList();
        }
    }

    private void loadAnimations() {
        slipOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_slip_out);
        slipInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_slip_in);
        topSlipInAnim = AnimationUtils.loadAnimation(this, R.anim.top_slip_in);
        topSlipOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_slip_out);
        alphaInAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alphaOutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
    }


    final void showClock() {
        // The clock stays hidden while the seek bar is locked for the ad.
        if (!seekBarLocked) {
            mSystemClock.setVisibility(View.VISIBLE);
            mSystemClock.startAnimation(alphaInAnim);
            alphaInAnim.setAnimationListener(new ClockAnimationListener(this));
        }
    }

    final void hideClock() {
        mSystemClock.clearAnimation();
        mSystemClock.startAnimation(alphaOutAnim);
        alphaOutAnim.setAnimationListener(new ClockHideListener(this));
    }

    @Override
    protected void onPause() {
        if (finishOnPause) {
            // Leaving before playback is prepared ends the activity; leaving during playback
            // pauses it and shows the paused state instead. Neither happens when finishOnPause was
            // cleared for a deliberate exit or relaunch.
            if (player == null || player.isReleased() || ! player.isPrepared()) {
                StatsReporter.getInstance().stopPlayback(fileName, pageUrl);
                finish();
            } else if (player.isInPlaybackState()) {
                if (player.isPlaying()) { // isPlaying
                    player.pause();
                    pausedByUser = true;
                    showPauseIcon();
                    uiHandler.removeMessages(0);
                    showController(false);
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Coming back to the foreground re-arms the pause handling in onPause.
        finishOnPause = true;
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if closePlayer has not already done it.
        if (player != null) {
            if (! player.isReleased())
                player.release();
            player = null;
        }
        // Removes the messages onCreate queued so they don't reach a destroyed activity.
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(5);
    }

    /**
     *
     * @param millSecs number of millseconds
     * @return "hours:mins:secs" string
     */
    final String formatTime(int millSecs) {
        // Whole seconds drive all three fields, e.g. 3,725,000 ms is 3725 s: secs 5, mins 62 % 60
        // = 2, hours 1, giving "01:02:05".
        int time = millSecs / 1000;
        int secs = time % 60;
        int mins = (time / 60) % 60;
        int hours = time / 3600;
        // The formatter appends to formatBuilder, so it is emptied first; toString returns a new
        // String, so later calls don't change earlier results.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, mins, secs).toString();
    }

    final void hideController() {
        showController = false;

        // fillAfter keeps the controls at their slid-out position; ControllerHideListener is
        // attached to the end of slipOutAnim.
        slipOutAnim.setFillAfter(true);
        mController.clearAnimation();
        mController.startAnimation(slipOutAnim);
        mTopInfo.clearAnimation();
        mTopInfo.startAnimation(topSlipOutAnim);
        mSystemClock.startAnimation(topSlipOutAnim);

        topSlipOutAnim.setFillAfter(true);
        slipOutAnim.setAnimationListener(new ControllerHideListener(this));
    }


    void showController(boolean delay) {
        // Does nothing when already shown, so repeated key presses don't restart the slide-in; the
        // delay flag is handed to ControllerVisibleListener.
        if (!showController) {
            uiHandler.removeMessages(0);
            showController = true;
            mController.setVisibility(View.VISIBLE);
            mTopInfo.setVisibility(View.VISIBLE);
            mSystemClock.setVisibility(View.VISIBLE);

            slipInAnim.setFillAfter(true);
            mController.clearAnimation();
            mController.startAnimation(slipInAnim);
            mTopInfo.clearAnimation();
            mTopInfo.startAnimation(topSlipInAnim);
            mSystemClock.startAnimation(topSlipInAnim);

            topSlipInAnim.setFillAfter(true);
            slipInAnim.setAnimationListener(new ControllerVisibleListener(this, delay));
        }
    }

    final void showPauseIcon() {
        showStatusIcon = true;
        // Each status icon setter drops any queued message 4 before showing its icon.
        uiHandler.removeMessages(4);
        mStatusIcon.setBackgroundResource(R.drawable.ic_tip_pause);
        showStatusIcon();
    }

    private void showFastForwardIcon() {
        showStatusIcon = true;
        uiHandler.removeMessages(4);
        mStatusIcon.setBackgroundResource(R.drawable.ic_play_speed);
        showStatusIcon();
    }

    private void showRewindIcon() {
        showStatusIcon = true;
        uiHandler.removeMessages(4);
        mStatusIcon.setBackgroundResource(R.drawable.ic_play_retreat);
        showStatusIcon();
    }

    private void showStatusIcon() {
        // The status icon takes the loading view's place in the centre, and alphaInAnim fades it
        // in only if it isn't visible yet.
        if (loadingProgress.isShown()) {
            hideLoading();
        }
        if (!mStatusIcon.isShown()) {
            mStatusIcon.setVisibility(View.VISIBLE);
            mStatusIcon.startAnimation(alphaInAnim);
        }
    }
    final void hideStatusIcon() {
        showStatusIcon = false;
        mStatusIcon.startAnimation(alphaOutAnim);
        alphaOutAnim.setAnimationListener(new StatusHideListener(this));
    }


    /**
     * Moves the seek bar forward while the seek key is held
     */
    private void fastForward() {
        // isSeeking stops onPositionChanged from moving the bar while keys drag it; onSeekComplete
        // clears it.
        isSeeking = true;
        player.startSeeking();
        uiHandler.removeMessages(0);
        showFastForwardIcon();
        int jumpStep;
        int duration = player.getDuration();
        // Parts over 1,000,000 ms (about 16.7 min) move 10 per-mille a press, or 20 once presses
        // come under 200 ms apart and the hold has covered at least 1,800,000 ms (30 min).
        if (duration > 1000000L) { // long videos may take bigger steps
            long systemTime = System.currentTimeMillis();
            if (lastSeekKeyEventTime == 0)
                seekStartProgress = seekBar.getProgress();
            if (systemTime - lastSeekKeyEventTime < 200) { // increase jump size in large steps
                // E.g. a 3,600,000 ms part with the bar moved 500 since the hold began: 0.5 *
                // 3,600,000 = 1,800,000, so the step becomes 20.
                if ((seekBar.getProgress() - seekStartProgress) / 1000f * duration >= 1800000f)
                    jumpStep = 20;
                else
                    jumpStep = 10;

            } else {
                jumpStep = 10;
            }

            lastSeekKeyEventTime = systemTime;
        } else {
            // Shorter parts step by about 10 s: for 600,000 ms, 10000 / 600000 * 1000 = 16.67,
            // truncated to 16 per-mille, about 9.6 s.
            jumpStep = (int) (10000f / player.getDuration() * 1000f);
        }
        int oldProgress = seekBar.getProgress();
        int newProgress;
        // The bar is clamped at its 1000 maximum.
        if ((oldProgress + jumpStep) < 1000) {
            newProgress = jumpStep + oldProgress;
        } else {
            newProgress = 1000;
        }
        seekBar.setProgress(newProgress);
        // The thumb shows the target time over the whole video: per-mille times the part length,
        // plus prevTotalTime.
        int curTimeProgress = (int) (newProgress / 1000.0 * player.getDuration());
        seekBar.setThumb(createThumb(formatTime(curTimeProgress
                + prevTotalTime)));
    }

    /**
     * Moves the seek bar backward while the seek key is held
     */
    private void rewind() {
        int newProgress = 0;
        isSeeking = true;
        player.startSeeking();
        uiHandler.removeMessages(0);
        showRewindIcon();
        int jumpStep;
        int duration = player.getDuration();
        // Same step rules as fastForward, with negative steps.
        if (duration > 1000000L) { // long videos may take bigger steps
            long systemTime = System.currentTimeMillis();
            int startProgress = lastSeekKeyEventTime == 0 ? seekBar.getProgress() : 0;
            if (systemTime - lastSeekKeyEventTime < 200) { // increase jump size in large steps
                if ((seekBar.getProgress() - startProgress) / 1000f * duration >= 1800000f)
                    jumpStep = -20;
                else
                    jumpStep = -10;

            } else {
                jumpStep = -10;
            }

            lastSeekKeyEventTime = systemTime;
        } else {
            jumpStep = -(int) (10000f / player.getDuration() * 1000f);
        }
        int oldProgress = seekBar.getProgress();
        if (oldProgress >= 10) { // otherwise jump back to the start
            newProgress = oldProgress + jumpStep;
        }
        seekBar.setProgress(newProgress);
        int curTimeProgress = (int) (newProgress / 1000.0 * player.getDuration());
        seekBar.setThumb(createThumb(formatTime(curTimeProgress
                + prevTotalTime)));
    }

    /**
     * To finish seeking
     */
    private void commitSeek() {
        // Resetting lastSeekKeyEventTime makes the next hold start a fresh step count; the
        // per-mille is converted to ms of the current part, e.g. 250 of 400,000 ms seeks to
        // 100,000.
        lastSeekKeyEventTime = 0;
        int duration = player.getDuration();
        int time = (int) (seekBar.getProgress() / 1000.0 * duration);
        player.seekTo(time);
        uiHandler.sendEmptyMessageDelayed(0, 1000);
        hideStatusIcon();
        // Loading stays up until playback reports again; isSeeking stays set until onSeekComplete.
        showLoading();
    }

    final String currentClockTime() {
        // A new SimpleDateFormat is made per call, giving 24-hour "HH:mm" in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        long currentTime = System.currentTimeMillis();
        return sdf.format(new Date(currentTime));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A BACK more than 2 s after the last one only shows the exit prompt; a second press
            // within 2 s exits.
            if (System.currentTimeMillis() - lastKeyDownTime > 2000) {
                notifier.setMessage(R.string.exit_player);
                notifier.setDuration(Toast.LENGTH_SHORT);
                notifier.show();
                lastKeyDownTime = System.currentTimeMillis();
            } else {
                // History is saved and finishOnPause cleared before finish, so onPause does not
                // pause or finish again on the way out.
                isExiting = true;
                saveHistory();
                notifier.setMessage(R.string.is_exiting);
                notifier.setDuration(Toast.LENGTH_SHORT);
                notifier.show();
                finishOnPause = false;
                StatsReporter.getInstance().stopPlayback(fileName, pageUrl);
                finish();
                notifier.cancel();
            }
            return true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    /**
     * Time of the last prompting BACK press; starting at 0 means the first press always shows the
     * prompt.
     */
    private long lastKeyDownTime;
    private void saveHistory() {
        // Nothing is saved until playPart has run once; the part stored is partIndex - 1, the
        // index of the URL playing, and the total time is the text shown in mDuration.
        if (partIndex != -1) {
            PlayHistoryItem item = new PlayHistoryItem();
            item.setUrl(pageUrl);
            item.setTitle(fileName);
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            item.setCurrentPlayTime(currentPosition);
            item.setTotalTime(mDuration.getText().toString());
            item.setSaveTime(System.currentTimeMillis());
            item.setVideoCapture(videoCapture);
            item.setPrevTotalTime(prevTotalTime);
            item.setCurrentFormat(currentFormat);
            item.setCurrentPartTime(currentPartTime);
            item.setCurrentPart(partIndex - 1);
            playHistoryStore.save(item);
        }
    }

    private void adjustVolume(int direction) {
        // Any positive direction raises the music stream, anything else lowers it, with the system
        // volume UI shown.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                direction > 0 ? AudioManager.ADJUST_RAISE
                        : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    private void hideFormatList() {
        // Hiding also drops the message 7 that showFormatList queued.
        mFormatList.setVisibility(View.INVISIBLE);
        uiHandler.removeMessages(7);
    }

    private void showFormatList() {
        // Any earlier message 7 is replaced, so it is delivered 5 s after the latest show.
        if (uiHandler.hasMessages(7))
            uiHandler.removeMessages(7);
        uiHandler.sendEmptyMessageDelayed(7, 5000);
        mFormatList.setVisibility(View.VISIBLE);
        // The list handles the keys forwarded to it only while it has focus, which hiding it took away.
        mFormatList.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        final int keyCode = event.getKeyCode();
        // While the seek bar is locked for the ad, every key but BACK is consumed unhandled, since
        // result starts as true.
        if (!seekBarLocked || keyCode == KeyEvent.KEYCODE_BACK) {
            // MENU toggles the format list on key down.
            if (keyCode == KeyEvent.KEYCODE_MENU
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mFormatList.isShown()) {
                    hideFormatList();
                } else {
                    showFormatList();
                }
                return result;
            } else if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // BACK with the list up only closes it; otherwise BACK falls to the default case
                // and super, which passes it to onKeyDown's double-press exit.
                if (mFormatList.isShown()) {
                    hideFormatList();
                    return true;
                }
            } else if (mFormatList.isShown()) { // mFormatList showed
                // While the list is up, seek keys fall through to close it and seek; every other
                // key goes to the list.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        break;
                    default:
                        mFormatList.forwardKeyEvent(event);
                        return result;
                }
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (mFormatList.isShown())
                        hideFormatList();
                    // A seek key first only brings up the controller; once it is shown during
                    // playback, key down steps the bar and the matching key up commits one seek
                    // per hold.
                    if (showController && player.isInPlaybackState()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            seekKeyDown = true;
                            rewind();
                        } else {
                            if (seekKeyDown) {
                                commitSeek();
                                seekKeyDown = false;
                            }
                        }
                    } else {
                        showController(true);
                    }
                    result = super.dispatchKeyEvent(event);
                    return result;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (mFormatList.isShown())
                        hideFormatList();

                    if (showController && player.isInPlaybackState()) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            seekKeyDown = true;
                            fastForward();
                        } else {
                            if (seekKeyDown) {
                                commitSeek();
                                seekKeyDown = false;
                            }
                        }
                    } else {
                        showController(true);
                    }
                    return result;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Play/pause toggles only on key down and not mid-seek; pausing shows the
                    // controls at once, resuming queues message 0 three seconds out.
                    if (!isSeeking
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (player.isPrepared()) {
                            if (player.isPlaying()) {
                                player.pause();
                                pausedByUser = true;
                                showPauseIcon();
                                uiHandler.removeMessages(0);
                                showController(false);
                            } else {

                                player.start();
                                pausedByUser = false;
                                hideStatusIcon();
                                uiHandler.sendEmptyMessageDelayed(0, 3000);
                            }
                        }
                    }
                    return result;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Volume steps once per key down; a held key repeats as further key downs.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        adjustVolume(1);
                    }
                    return result;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        adjustVolume(-1);
                    }
                    return result;
                default:
                    result = super.dispatchKeyEvent(event);
            }
        }
        return result;
    }

    Drawable createThumb(String text) {
        Bitmap mutableBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.playbar_time_box);

        // The decoded resource is copied to a mutable ARGB_8888 bitmap because a Canvas can only
        // draw into a mutable one; text size and position come from dimension resources.
        mutableBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float fontSize = getResources().getDimension(
                R.dimen.thumb_position_font_size);
        int xpos = (int) getResources().getDimension(
                R.dimen.thumb_position_font_x);
        int ypos = (int) getResources().getDimension(
                R.dimen.thumb_position_font_y);
        paint.setTextSize(fontSize); // We can use PX here
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawText(text, xpos, ypos, paint);
        return new BitmapDrawable(getResources(), mutableBitmap);
    }


    /**
     * Updates the UI for the part being loaded
     */
    private void updateUi() {
        // Main content, with the seek bar unlocked, gets the format list and a delayed controller;
        // the ad hides the controls, the list and the status icon.
        showLoading();
        mFilename.setText(fileName);
        if (! seekBarLocked) {
            initFormatList();
            showController(true);
        } else {
            hideController();
            hideFormatList();
            mStatusIcon.setVisibility(View.GONE);
        }

    }



    final void showToast(int resId) {
        notifier.setMessage(resId);
        notifier.setDuration(Toast.LENGTH_SHORT);
        notifier.show();
    }

    final void closePlayer() {
        if (player != null) { // none yet when onCreate's intent has no video list
            player.reset();
            player.release();
        }
        // FinishTask is posted to run one second later rather than here.
        uiHandler.postDelayed(new FinishTask(this), 1000);
    }

    final void showLoading() {
        uiHandler.removeMessages(4);
        // The loading view stays hidden while a status icon is up.
        if (!showStatusIcon)
            mCenterLoading.setVisibility(View.VISIBLE);

    }

    private void hideLoading() {
        mCenterLoading.setVisibility(View.GONE);
    }

    private void hideFlag() {
        mStatusIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared() {
        if (firstPrepare && currentPartTime != 0) { // hasn't prepare yet
            // The resume time is capped at the part length, e.g. 500,000 ms into a 400,000 ms part
            // seeks to 400,000.
            if (currentPartTime > player.getDuration()) {
                currentPartTime = player.getDuration();
            }
            player.seekTo(currentPartTime);
        }
        advancingPart = false;
        firstPrepare = false;
        hideLoading();
        Log.v("csl", "onPrepared mCurrentPart " + partIndex);
        // partIndex is 0 only when the ad was the last thing playPart started, so the ad's own
        // length is shown with the countdown.
        if (partIndex == 0) {
            adDuration = player.getDuration();
            mDuration.setText(formatTime(adDuration));
            showAdCountdown();
        } else {
            hideAdCountdown();
            if (duration == 0)
                duration = player.getDuration();
            mDuration.setText(formatTime(duration));
        }

        // On supported devices the surface keeps the screen width and takes the video's aspect for
        // its height, unless the video is relatively taller than the screen; other devices fill
        // the screen.
        if (DeviceInfo.isSupportedDevice()) {
            int videoHeight = player.getVideoHeight();
            int videoWidth = player.getVideoWidth();
            int targetWidth, targetHeight;
            float videoRatio;
            float screenRatio = (float) screenHeight / screenWidth;

            if (videoWidth != 0 && videoHeight != 0) {
                videoRatio = (float) videoHeight / videoWidth;
                // E.g. a 1920x1080 screen (ratio 0.5625): 640x480 video (0.75) gets height 1080;
                // 1920x800 video (0.4167) gets 0.4167 * 1920 = 800.
                if (videoRatio > screenRatio) {
                    targetHeight = screenHeight;
                } else {
                    targetHeight = (int) (videoRatio * screenWidth);
                }
                targetWidth = screenWidth;
            } else {
                targetHeight = screenHeight;
                targetWidth = screenWidth;
            }
            surfaceView.getHolder().setFixedSize(targetWidth, targetHeight);
        } else {
            surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
        }
    }

    /**
     * part is only checked against the list length and for -1; the URL played is
     * videoUrls[partIndex], so the field, set by loadIntent or earlier calls, decides which part
     * plays.
     */
    final void playPart(int part) {
        Log.v("csl", "index " + part);
        if (videoUrls == null) { // loadIntent has called closePlayer
            return;
        }
        if (player == null) {
            initPlayer();
        }
        if (part < videoUrls.length) {
            // -1 with a non-empty ad URL plays the ad with the seek bar locked; partIndex stays -1
            // and becomes 0 below.
            if (part == -1 && adUrl != null && ! adUrl.equals("")) {
                player.play(adUrl);
                lockSeekBar();
            } else {
                unlockSeekBar();
                // On advancing from a real part, not the ad, its length, read before play() is
                // called for the next URL, is added; e.g. a 300,000 ms part then position 1,000 in
                // the next shows 00:05:01.
                if (advancingPart && partIndex != 0) {
                    prevTotalTime = prevTotalTime + player.getDuration();
                }
                // Without an ad, -1 maps straight to the first URL.
                if (partIndex == -1)
                    partIndex = 0;
                player.play(videoUrls[partIndex]);
                StatsReporter.getInstance().startPlayback(fileName, pageUrl);
            }
            // partIndex now points one past the URL started, so onCompletion's playPart(partIndex)
            // picks the next one.
            partIndex++;
            updateUi();
        } else {
            // Past the last part, history is saved and the activity finishes.
            saveHistory();
            finish();
            StatsReporter.getInstance().stopPlayback(fileName, pageUrl);
        }

    }

    @Override
    public void onCompletion() {
        Log.v("csl", "onCompletion");
        if (player == null) {
            StatsReporter.getInstance().stopPlayback(fileName, pageUrl);
            finish();
        } else {
            advancingPart = true;
            playPart(partIndex);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Ignored during the ad and while the seek keys hold the bar, so neither the locked bar
        // nor the key-driven thumb is overwritten.
        if (!seekBarLocked && !isSeeking) {
            pausedByUser = false;
            int duration = player.getDuration();
            if (duration > 0) {
                // Per-mille of the part using long math so position * 1000 cannot overflow an int;
                // e.g. 90,000 of 600,000 ms gives 150.
                int progress = (int) (position * 1000L / duration);
                seekBar.setProgress(progress);
                currentPosition = prevTotalTime + position;
                currentPartTime = position;
                seekBar.setThumb(createThumb(formatTime(currentPosition)));
            }
            hideLoading();
            if (showStatusIcon)
                hideFlag();
            if (showController) {
                // While the controls are up, message 0 is queued 3 s after each position update.
                uiHandler.sendEmptyMessageDelayed(0, 3000);
            }
            if (mStatusIcon.isShown())
                mStatusIcon.setVisibility(View.INVISIBLE);
        }
    }

    long getNetworkBytes(boolean download) {
        try {
            int count = 0;
            long bytes = 0;
            // Reads the kernel's per-interface counters for this process's network namespace and
            // sums every interface; -1 is returned on an I/O error.
            FileReader fr = new FileReader("/proc/self/net/dev");
            BufferedReader br = new BufferedReader(fr);
            String str;
            while ((str = br.readLine()) != null) {
                count++;
                // The first two lines are column headers.
                if (count <= 2) {
                    continue;
                }
                String[] byteStr = str.split(":");

                // After the name and colon, the leading whitespace leaves vals[0] empty, so
                // vals[1] is received bytes and vals[9], after the eight receive columns, is
                // transmitted bytes.
                String[] vals = byteStr[1].split("\\s+");
                if (download == true) {
                    bytes = bytes + Long.parseLong(vals[1]);
                } else {
                    bytes = bytes + Long.parseLong(vals[9]);
                }
            }
            fr.close();
            br.close();
            return bytes;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Input is bits per second; dividing by 8, 8192 (8 * 1024), 8388608 and 8589934592 gives B,
     * KB, MB and GB per second, and values over 100 lose the decimal, e.g. 1,228,800 is "150 KB/s"
     * and 16,777,216 is "2.0 MB/s".
     */
    public static String formatSpeed(long speed) { // speed in bit
        String result;
        if (speed >= 8589934592L) { // GB
            result = String.format("%.1f GB/s", speed / 8589934592.0F);
        } else if (speed >= 8388608L) { // MB
            float value = speed / 8388608.0F;
            result = String.format(value > 100.0F ? "%.0f MB/s" : "%.1f MB/s", value);
        } else if (speed >= 8192L) { // KB
            float value = speed / 8192.0F;
            result = String.format(value > 100.0F ? "%.0f KB/s" : "%.1f KB/s", value);
        } else {
            result = String.format("%d B/s", speed / 8L);
        }
        return result;
    }


    @Override
    public void onError() {
        // Errors during the ad are ignored here; otherwise message 8 is sent and the player is
        // closed.
        if (!seekBarLocked) {
            uiHandler.sendEmptyMessage(8);
            closePlayer();
        }

    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Buffer percent 0..100 maps onto the bar's 0..1000 scale, e.g. 45 becomes 450.
        seekBar.setSecondaryProgress(percent * 10);
    }

    @Override
    public void onBufferingStart() {
        showLoading();
    }

    @Override
    public void onBufferingEnd() {
        hideLoading();
    }

    @Override
    public void onSeekComplete() {
        // Lets onPositionChanged move the bar again after commitSeek.
        isSeeking = false;
    }

    @Override
    public void onFormatHighlighted() {
        resetHideTimer();
    }

    @Override
    public void onFormatSelected(String format) {
        // Picking the current format does nothing; otherwise a still-running earlier parse is
        // cancelled before one starts for the new format.
        if (!format.equals(currentFormat)) {
            if (formatTask != null)
                if (formatTask.getStatus() == AsyncTask.Status.RUNNING)
                    formatTask.cancel(true);
            formatTask = new VideoParseTask(this.pageUrl, format, this);
            formatTask.execute((Void) null);
            resetHideTimer();
        }
    }

    @Override
    public void onSuccess(VideoInfo mVideo) {
        if (mVideo == null) { // the parse service's answer was no JSON
            onError(null);
            return;
        }
        showLoading();
        // finishOnPause is cleared so leaving for the relaunch does not pause or finish through
        // onPause, and advancingPart is cleared so the next playPart does not add to
        // prevTotalTime.
        finishOnPause = false;
        advancingPart = false;
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("file_name", mVideo.getTitle());
        intent.putExtra("duration", mVideo.getDuration());
        intent.putExtra("videoList", mVideo.getUrls());
        intent.putExtra("ua", userAgent);
        intent.putExtra("referer", referer);
        intent.putExtra("video_capture", mVideo.getThumb());
        intent.putExtra("url", pageUrl);
        intent.putExtra("formatList", mVideo.getFormats());
        intent.putExtra("formatCodeList", mVideo.getFormatCodes());
        intent.putExtra("currentFormat", mVideo.getCurrentFormat());
        // The relaunch resumes at the part now playing (partIndex - 1) and its time; no ad URL is
        // passed, so loadIntent leaves adUrl null.
        intent.putExtra("part", partIndex - 1);
        Log.v("csl", "part " + (partIndex - 1));
        intent.putExtra("current_part_time", currentPartTime);
        intent.putExtra("prev_total_time", prevTotalTime);
        startActivity(intent);

    }

    @Override
    public void onError(ParseError error) {

        // A failed parse, or a null result from onSuccess, only shows a toast, leaving playback as
        // it is.
        showToast(R.string.change_format_error);

    }

    private void resetHideTimer() {
        // Restarts the 5 s wait for message 7 without showing the list, so each highlight or
        // selection pushes it back.
        if (uiHandler.hasMessages(7))
            uiHandler.removeMessages(7);
        uiHandler.sendEmptyMessageDelayed(7, 5000);
    }
}
