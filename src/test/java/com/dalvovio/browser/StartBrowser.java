package com.dalvovio.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvovio.browser.videoplayer.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.input.ShadowPointerInput;
import stubs.server.BasicAuthPages;
import stubs.server.CookiePage;
import stubs.server.DownloadServer;
import stubs.server.StatsServer;
import stubs.server.StubServer;
import stubs.server.SuggestServer;
import stubs.server.UpdateServer;

/**
 * The program's start on its host, Robolectric, which does the device's part and no more: launches
 * BrowserActivity from the launcher intent on a TV-sized screen with the stand-in servers up, types
 * -Dstart.url into the URL input and presses Enter, then presses the remote's keys of -Dstart.keys
 * (KeyEvent names, comma separated; text=WORDS types WORDS into the focused field; wait=MILLIS lets the
 * app run that long; LAUNCH opens the app from the launcher again) into the top window that takes keys,
 * starts the activities and services the app starts as the system would, lets the app run, writes
 * target/browser.png and prints the texts the windows show.
 * -Dstart.installed=VERSION is the installed app's version; -Dstart.gone=HOST/PATH,... are paths the
 * servers answer 404 for (a file taken off its server).
 * Run: mvn -q test -Dtest=StartBrowser [-Dstart.url=www.pages.example] [-Dstart.keys=BACK]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-tvdpi", shadows = ShadowPointerInput.class)
public class StartBrowser {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The explicit class makes resolveActivity find this app's BrowserActivity.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app.getPackageName(), BrowserActivity.class.getName());
    /** The task's activities, bottom first, with the request code each was started for. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities started without a result are stored with -1, and finishTop delivers no result for
     * them.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * One controller per service class name. It is created on the first start, and every later
     * start goes to the same instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The last URL reported as finished for each WebView, so each new URL is reported once.
     */
    private final Map<WebView, String> loadedPages = new HashMap<>();
    /**
     * SurfaceViews whose surface has been reported created; each is reported only once.
     */
    private final Set<SurfaceView> surfaces = new HashSet<>();
    private ViewRootImpl focusedWindow;
    private int startId;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        BasicAuthPages.install(server);
        CookiePage.install(server);
        DownloadServer.install(server);
        StatsServer.install(server);
        SuggestServer.install(server);
        UpdateServer.install(server);
        TestHost.start(); // the video cloud's servers, and the device's player knowing the served films
        for (String gone : System.getProperty("start.gone", "").split(",")) {
            if (gone.contains("/")) {
                server.route(gone.substring(0, gone.indexOf('/')), gone.substring(gone.indexOf('/')),
                        request -> StubServer.Response.text(404, "text/plain", "Not Found"));
            }
        }
        String installed = System.getProperty("start.installed", "");
        if (!installed.isEmpty()) {
            // The package's versionName is overwritten, so the app reads this value as its own
            // version.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The mounted storage: 8 GB in 4 KB blocks, half of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 1048576, 1048576);
        // A TV has no touch screen: its windows open out of touch mode, so the focus the app asks for is taken.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // -1 because nothing waits for a result from the launch.
        startActivity(launcher, -1);
        // The services the app started as it came up are created before the user does anything.
        idle();
        String url = System.getProperty("start.url", "");
        if (!url.isEmpty()) {
            TextView input = top().findViewById(R.id.url_input);
            input.requestFocus();
            input.setText(url);
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            input.clearFocus();
        }
        // Gives the first page two seconds to load before any key.
        run(2000);
        // An empty property splits into one blank entry, which is skipped. Every entry is followed
        // by one second of running.
        for (String key : System.getProperty("start.keys", "").split(",")) {
            if (key.trim().startsWith("text=")) {
                type(key.trim().substring("text=".length()));
            } else if (key.trim().startsWith("wait=")) {
                run(Long.parseLong(key.trim().substring("wait=".length())));
            } else if (key.trim().equals("LAUNCH")) {
                launch();
            } else if (!key.isBlank()) {
                // Names come without the prefix, so BACK becomes KEYCODE_BACK.
                press(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
            }
            run(1000);
        }
        // The device draws frames all the time: a first frame starts the views' animations, which then run out.
        draw(false);
        run(1000);
        // The target directory must exist for the file to be written.
        try (FileOutputStream out = new FileOutputStream("target/browser.png")) {
            draw(true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (StubServer.Request log : server.received(StatsServer.HOST, StatsServer.LINK)) {
            System.out.println("Link log received: " + log.bodyText());
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // A toast with no view of its own shows its text, read from the shadow's "text" field.
            System.out.println("Toast: " + (toast.getView() != null ? "" : ReflectionHelpers.getField(shadowOf(toast), "text")));
            if (toast.getView() != null) {
                printTexts(toast.getView());
            }
        }
    }

    /** Draws the top activity's window and the windows over it, each where its gravity and offsets put it. */
    private Bitmap draw(boolean printTexts) {
        // The first window is the top activity's. The bitmap takes its size, and the windows over
        // it are placed inside that area.
        List<ViewRootImpl> windows = windowsOfTop();
        View screen = windows.get(0).getView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (ViewRootImpl window : windows) {
            View view = window.getView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            Rect frame = new Rect();
            // A CENTER window 400 px wide on a 1000 px screen gets a left edge of 300, then
            // shifted by params.x.
            Gravity.apply(params.gravity, view.getWidth(), view.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, frame);
            // The frame's time, which the views' animations go by, as the view root sets it for each frame.
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            // Saving and restoring keeps one window's translation from carrying into the next.
            canvas.save();
            canvas.translate(frame.left, frame.top);
            view.draw(canvas);
            canvas.restore();
            if (printTexts) {
                printTexts(view);
            }
        }
        return bitmap;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Presses a key, down then up, into the top window that takes keys, through its view root. */
    private void press(int code) {
        ViewRootImpl window = keyWindow();
        // The down event carries the app's clock, so its time matches the looper's.
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD);
        window.dispatchInputEvent(down);
        // Idling runs the down's handlers, which may open or close windows, before the up is sent.
        idle();
        // The up goes to the same window as the down. If the down removed that window, no up is
        // sent.
        if (window.getView() != null) {
            window.dispatchInputEvent(KeyEvent.changeTimeRepeat(KeyEvent.changeAction(down, KeyEvent.ACTION_UP),
                    SystemClock.uptimeMillis(), 0));
        }
    }

    /** The user picks the app in the launcher: once the user has left it, it starts anew. */
    private void launch() {
        // Only when the app's last activity is finishing, as after backing out of it. Otherwise
        // the running app is just shown again.
        if (stack.size() == 1 && top().isFinishing()) {
            Activity left = stack.remove(0).pause().stop().destroy().get();
            // The old window is removed, so windowsOfTop no longer finds its decor.
            if (left.getWindow().getDecorView().getParent() != null) {
                left.getWindowManager().removeViewImmediate(left.getWindow().getDecorView());
            }
            startActivity(launcher, -1);
        }
    }

    /** Sets words into the focused field, as the on-screen keyboard would. */
    private void type(String words) {
        View focused = keyWindow().getView().findFocus();
        // A focused view may offer no input connection, and then nothing is typed.
        InputConnection input = focused == null ? null : focused.onCreateInputConnection(new EditorInfo());
        if (input == null) {
            System.out.println("No field has focus to type into: " + focused);
            return;
        }
        // Select all, then commit, replaces the field's text. The 1 puts the cursor after the new
        // text.
        input.performContextMenuAction(android.R.id.selectAll);
        input.commitText(words, 1);
    }

    /** The top window that takes keys (a showing dialog, or a focusable popup, else the top activity), focused. */
    private ViewRootImpl keyWindow() {
        List<ViewRootImpl> windows = windowsOfTop();
        ViewRootImpl window = windows.get(0);
        // Windows come bottom first, so the last focusable one is the topmost.
        for (ViewRootImpl over : windows) {
            if ((over.getWindowFlags() & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window = over;
            }
        }
        // Focus changes only when the key window changes. The old window hears it lost focus only
        // while it is still attached.
        if (window != focusedWindow) {
            if (focusedWindow != null && focusedWindow.getView() != null) {
                windowFocusChanged(focusedWindow, false);
            }
            windowFocusChanged(window, true);
            focusedWindow = window;
            // Idling runs the focus handlers before a key arrives.
            idle();
        }
        return window;
    }

    private static void windowFocusChanged(ViewRootImpl window, boolean hasFocus) {
        ReflectionHelpers.callInstanceMethod(window, "windowFocusChanged", ClassParameter.from(boolean.class, hasFocus));
    }

    /** The top activity's window, then the shown windows over it, bottom first. */
    private List<ViewRootImpl> windowsOfTop() {
        List<ViewRootImpl> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mRoots");
        View decor = top().getWindow().getDecorView();
        List<ViewRootImpl> windows = new ArrayList<>();
        for (ViewRootImpl root : roots) {
            // Meeting the top decor drops any windows gathered before it. Only visible windows
            // added after it are kept.
            if (root.getView() == decor) {
                windows.clear();
                windows.add(root);
            } else if (!windows.isEmpty() && root.getView() != null && root.getView().getVisibility() == View.VISIBLE) {
                windows.add(root);
            }
        }
        return windows;
    }

    /** Lets the app run, its clock moving with the wall clock, while the system starts what it asks for. */
    private void run(long millis) throws InterruptedException {
        // Each pass moves the looper 40 ms, starts what the app asked for, and plays the device's
        // part for views. It then sleeps 20 ms so other threads move on.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            startWhatTheAppStarted();
            deviceViews(top().getWindow().getDecorView());
            Thread.sleep(20);
        }
    }

    /**
     * Runs what is due, the app's clock moving with the wall clock while the tasks run, as on the device:
     * a task that posts itself again until its animation's time is up (a gallery's scroll) ends.
     */
    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The offset between the wall clock and the app's uptime. If a task takes 30 ms of wall
        // time, the app's clock is moved 30 ms after it, so a self-posting animation reaches its
        // end.
        long wall = System.currentTimeMillis() - SystemClock.uptimeMillis();
        while (!looper.isIdle()) {
            looper.runOneTask();
            long behind = System.currentTimeMillis() - wall - SystemClock.uptimeMillis();
            if (behind > 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
            }
        }
        startWhatTheAppStarted();
    }

    /**
     * The device's part for views Robolectric leaves idle: a SurfaceView's surface is created once it is
     * shown, and a WebView tells its client when the page it was asked for has loaded.
     */
    private void deviceViews(View view) {
        // add answers true only the first time, so surfaceCreated is called once per view.
        if (view instanceof SurfaceView && view.isShown() && surfaces.add((SurfaceView) view)) {
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(((SurfaceView) view).getHolder());
            }
        } else if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            // put answers the URL reported before. Loading the same URL again reports nothing new.
            if (url != null && web.getWebViewClient() != null && !url.equals(loadedPages.put((WebView) view, url))) {
                web.getWebViewClient().onPageFinished((WebView) view, url);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                deviceViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void startWhatTheAppStarted() {
        ShadowActivity system = shadowOf(top());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // The shadow hands out the latest start first. Adding each at the front puts them back in
        // the order they were started.
        for (ShadowActivity.IntentForResult next; (next = system.getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            startActivity(next.intent, next.requestCode);
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            startService(service);
        }
        // Finished activities are popped one after another, but the bottom one stays for launch to
        // handle.
        while (stack.size() > 1 && top().isFinishing()) {
            finishTop();
        }
    }

    private void startActivity(Intent intent, int requestCode) {
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        // Only this app's activities are built here.
        if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
            System.out.println("Handed to another app: " + intent);
            return;
        }
        ActivityInfo target = resolved.activityInfo;
        // Searches from the top. A singleTask activity matches anywhere in the stack; a singleTop
        // one, or a start with FLAG_ACTIVITY_SINGLE_TOP, matches only on top.
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean onTop = i == stack.size() - 1;
            if (stack.get(i).get().getClass().getName().equals(target.name)
                    && (target.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || onTop && (target.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
                // The activities above the match are destroyed, and the match gets the intent
                // through onNewIntent.
                while (stack.size() > i + 1) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                stack.get(i).newIntent(intent);
                if (!onTop) {
                    stack.get(i).restart().resume().topActivityResumed(true);
                }
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The activity below is paused before the new one is created and stopped after it is
            // up.
            below.pause();
        }
        ActivityController<? extends Activity> next;
        try {
            next = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) {
            below.stop();
        }
        stack.add(next);
        requestCodes.put(next.get(), requestCode);
        View decor = next.get().getWindow().getDecorView();
        ShadowActivity shadow = shadowOf(next.get());
        // The device's Activity.getCurrentFocus() answers the window's focused view.
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((before, now) -> shadow.setCurrentFocus(now));
        shadow.setCurrentFocus(decor.findFocus());
    }

    /** The finished top activity hands its result to the one below it, which resumes. */
    private void finishTop() {
        ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
        Activity done = finished.get();
        finished.pause();
        // Every activity on the stack has an entry, so unboxing cannot meet null.
        int requestCode = requestCodes.remove(done);
        if (requestCode >= 0) {
            shadowOf(top()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(),
                    shadowOf(done).getResultIntent());
        }
        // The activity below resumes before the finished one is stopped and destroyed.
        stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
        finished.stop().destroy();
        View decor = done.getWindow().getDecorView();
        if (decor.getParent() != null) {
            done.getWindowManager().removeViewImmediate(decor);
        }
    }

    private void startService(Intent intent) {
        ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        if (resolved == null) {
            System.out.println("No service of this app handles: " + intent);
            return;
        }
        String name = resolved.serviceInfo.name;
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        // startId grows by one with each start, beginning at 1.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint. A missing hint becomes "null", which is not
            // printed.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !"null".equals(shown)) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
