/*
 * Drives the package's own WebView under Robolectric against a stub page server, recording each
 * client callback as a text event and checking the order and content of those events. The tests
 * cover loading, the shell's loadUrl, back and forward, HTTP authentication, and night mode set
 * from another thread. setUp installs the basic-auth pages, attaches the view to an activity and
 * registers both clients. Each test then loads a page, waits with await for the event it needs,
 * and asserts on the event list or on the view's history.
 */
package com.android.i5.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dalvovio.browser.MainLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.BasicAuthPages;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Both pages come from the stub server, and the tests expect their titles to be "Pages Example
     * Home" and "Second Page".
     */
    private static final String HOME = "http://www.pages.example/";
    private static final String SECOND = "http://www.pages.example/second.html";

    /**
     * The client callbacks write to this list and await reads it. Tests clear it before a new load
     * so that await finds the new event rather than one from an earlier load.
     */
    private final List<String> events = new ArrayList<>();
    private WebView webView;
    /**
     * Holds the handler from the last auth request, so a test can answer it later with proceed or
     * cancel.
     */
    private HttpAuthHandler authHandler;

    @Before
    public void setUp() throws Exception {
        BasicAuthPages.install(StubServer.start());
        // setup() takes the activity through its start-up lifecycle, so the view is attached to a
        // resumed activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                events.add("finished " + url + " " + view.getTitle());
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                authHandler = handler;
                events.add("auth " + host + " " + realm);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                events.add("title " + title);
            }
        });
    }

    /** Runs the UI thread until an event starting with prefix arrives (background fetches take a while). */
    private String await(String prefix) {
        // This is a one-element array because a lambda can only capture effectively final locals.
        // The condition stores its match here as a side effect and returns true once a match
        // exists.
        String[] found = new String[1];
        MainLooper.waitFor(() -> (found[0] = events.stream().filter(e -> e.startsWith(prefix))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    @Test
    public void loadReportsStartTitleAndFinishWithThePageTitle() throws Exception {
        webView.loadUrl(HOME);
        await("finished");
        // The title event must arrive between start and finish, and the finish event reports that
        // same title read back from the view.
        assertEquals(Arrays.asList("started " + HOME, "title Pages Example Home",
                "finished " + HOME + " Pages Example Home"), events);
    }

    @Test
    public void shellLoadsAUrlGivenAsText() throws Exception {
        // Goes past the WebView's own loadUrl straight to the shell, and still expects the
        // client's finish event.
        webView.getWebViewProvider().getShell().loadUrl(HOME);
        assertEquals("finished " + HOME + " Pages Example Home", await("finished"));
    }

    @Test
    public void nightModeSetOffTheUiThreadRightAfterCreationReachesTheShell() throws Exception {
        WebView[] made = new WebView[1];
        Throwable[] failed = new Throwable[1];
        // Creates and configures the view on a background thread. Any throwable is kept and
        // checked on the test thread, because an exception thrown on another thread would not fail
        // the test.
        Thread thread = new Thread(() -> {
            try {
                made[0] = new WebView(webView.getContext());
                made[0].getWebViewProvider().setNightMode(true);
            } catch (Throwable t) {
                failed[0] = t;
            }
        });
        thread.start();
        thread.join();
        // Runs whatever the background thread posted to the main looper before the shell's field
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, failed[0]);
        // The night-mode state is read by reflection from the shell's private field.
        boolean night = ReflectionHelpers.getField(made[0].getWebViewProvider().getShell(), "mNightMode");
        // Switched off before asserting, so the reset still runs when the assertion fails.
        made[0].getWebViewProvider().setNightMode(false);
        assertTrue(night);
    }

    @Test
    public void backAndForwardMoveThroughTwoPages() throws Exception {
        webView.loadUrl(HOME);
        await("finished");
        events.clear();
        webView.loadUrl(SECOND);
        await("finished");
        assertTrue(webView.canGoBack());
        events.clear();
        webView.goBack();
        assertEquals("finished " + HOME + " Pages Example Home", await("finished"));
        assertTrue(webView.canGoForward());
        events.clear();
        webView.goForward();
        assertEquals("finished " + SECOND + " Second Page", await("finished"));
        // After back and then forward, there are two entries and the second page is current at
        // index 1.
        assertEquals(1, webView.copyBackForwardList().getCurrentIndex());
        assertEquals(2, webView.copyBackForwardList().getSize());
    }

    @Test
    public void proceedWithCredentialsLoadsTheProtectedPage() throws Exception {
        webView.loadUrl(HOME + "private/");
        assertEquals("auth www.pages.example Members", await("auth"));
        events.clear();
        // Answers the saved handler. The test expects these credentials to be accepted for the
        // Members realm.
        authHandler.proceed("reader", "letmein");
        assertEquals("finished " + HOME + "private/ Members Page", await("finished"));
    }

    @Test
    public void cancelledHttpAuthStopsTheLoadAndKeepsThePage() throws Exception {
        webView.loadUrl(HOME);
        await("finished");
        webView.loadUrl(HOME + "private/");
        await("auth");
        events.clear();
        authHandler.cancel();
        // Cancelling still produces a finish event for the protected URL, but that event carries
        // the home page's title. The view's URL stays HOME and no history entry is added.
        assertEquals("finished " + HOME + "private/ Pages Example Home", await("finished"));
        assertEquals(HOME, webView.getUrl());
        assertEquals(1, webView.copyBackForwardList().getSize());
    }
}
