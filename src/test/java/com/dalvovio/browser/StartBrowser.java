package com.dalvovio.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.BasicAuthPages;
import stubs.server.DownloadServer;
import stubs.server.StatsServer;
import stubs.server.StubServer;
import stubs.server.SuggestServer;
import stubs.server.UpdateServer;
import stubs.server.VideoCloudServer;

/**
 * The program's start on its host, Robolectric (the host's part only): launches BrowserActivity from
 * the launcher intent on a TV-sized screen with the stand-in servers up, types -Dstart.url into the URL input and presses Enter
 * as the remote would, then presses the keys of -Dstart.keys (KeyEvent names, comma separated),
 * lets the app run, writes target/browser.png and prints the texts the window shows.
 * Run: mvn -q test -Dtest=StartBrowser [-Dstart.url=www.pages.example] [-Dstart.keys=BACK]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-tvdpi")
public class StartBrowser {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        BasicAuthPages.install(server);
        DownloadServer.install(server);
        StatsServer.install(server);
        SuggestServer.install(server);
        UpdateServer.install(server);
        VideoCloudServer.install(server);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dalvovio.browser", BrowserActivity.class.getName());
        Activity activity = Robolectric.buildActivity(BrowserActivity.class, launcher).setup().get();
        String url = System.getProperty("start.url", "");
        if (!url.isEmpty()) {
            TextView input = activity.findViewById(R.id.url_input);
            input.requestFocus();
            input.setText(url);
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            input.clearFocus();
        }
        run(2000);
        for (String key : System.getProperty("start.keys", "").split(",")) {
            if (!key.isBlank()) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                run(1000);
            }
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A dialog is a window of its own, drawn over the screen where its gravity puts it.
            View dialogWindow = dialog.getWindow().getDecorView();
            int[] location = new int[2];
            dialogWindow.getLocationOnScreen(location);
            canvas.translate(location[0], location[1]);
            dialogWindow.draw(canvas);
            printTexts(dialogWindow);
        }
        try (FileOutputStream out = new FileOutputStream("target/browser.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(window);
    }

    private static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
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
