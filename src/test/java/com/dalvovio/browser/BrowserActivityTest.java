/*
 * Runs BrowserActivity from a launcher intent on a large landscape configuration and checks
 * loading from the URL field against the stub server. It covers the start page, a typed URL, back
 * and forward, one load per Enter press, the history panel's key handling, the progress line on a
 * failed load, and blank input. Tests act through the URL field and key events. They wait with
 * waitFor on the current tab's title, URL and progress, because loads finish on later turns of the
 * UI thread.
 */
package com.dalvovio.browser;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubs.server.StubServer;

/**
 * These qualifiers give every test a large landscape screen, so the activity uses the resources
 * for that configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class BrowserActivityTest {
    private static final String HOME = "http://www.pages.example/";
    private static final String SECOND = "http://www.pages.example/second.html";

    private BrowserActivity activity;
    private BrowserController controller;
    private EditText urlInput;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(BrowserActivity.class, launcher).setup().get();
        // The controller is reached through the application object rather than through the
        // activity.
        controller = Browser.getBrowserApp().getController();
        urlInput = activity.findViewById(R.id.url_input);
    }

    @Test
    public void startShowsNavigationBarAndHome() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation_bar).getVisibility());
        assertTrue(controller.getCurrentTab().isStartPage());
        assertEquals(0, controller.getHomeIndex());
        // The start page leaves the URL field empty.
        assertEquals("", urlInput.getText().toString());
    }

    @Test
    public void enteredUrlLoadsInCurrentTab() {
        type(HOME);
        Tab tab = controller.getCurrentTab();
        // A matching title together with progress 100 marks the load as complete.
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())) && tab.getProgress() == 100);
        assertFalse(tab.isStartPage());
        assertEquals(HOME, tab.getUrl());
        assertEquals(HOME, urlInput.getText().toString());
        PageProgressView progress = activity.findViewById(R.id.page_progress);
        // The progress view's own value is awaited as well, and it must reach MAX_PROGRESS once
        // the page has loaded.
        waitFor(() -> progress.currentProgress == PageProgressView.MAX_PROGRESS);
    }

    @Test
    public void backAndForwardReturnBetweenPages() {
        Tab tab = controller.getCurrentTab();
        type(HOME);
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())));
        type(SECOND);
        waitFor(() -> "Second Page".equals(String.valueOf(tab.getTitle())));

        assertTrue(controller.canGoBack(tab));
        // Only the key-down of BACK is dispatched, and the test expects that alone to go back one
        // page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())));
        assertEquals(HOME, tab.getUrl());

        assertTrue(controller.canGoForward(tab));
        controller.goForward();
        waitFor(() -> "Second Page".equals(String.valueOf(tab.getTitle())));
        assertEquals(SECOND, tab.getUrl());
    }

    @Test
    public void oneEnterLoadsThePageOnce() throws Exception {
        // The requests are counted before the key presses, so only the requests from this Enter
        // press are measured.
        StubServer server = StubServer.start();
        int before = server.received("www.pages.example", "/").size();
        urlInput.requestFocus();
        urlInput.setText(HOME);
        urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Unlike type, this sends both down and up. The request count must then rise by exactly
        // one, so the two halves of one press must not each load the page.
        urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Tab tab = controller.getCurrentTab();
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())) && tab.getProgress() == 100);
        assertEquals(before + 1, server.received("www.pages.example", "/").size());
    }

    @Test
    public void historyPanelOverAPageTakesTheRemotesKeys() {
        Tab tab = controller.getCurrentTab();
        type(HOME);
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())));
        type(SECOND);
        waitFor(() -> "Second Page".equals(String.valueOf(tab.getTitle())));
        controller.openHistory();
        HistoryListView list = activity.findViewById(R.id.history_list);
        // Keys are sent only once the list holds both pages and has focus.
        waitFor(() -> list.getCount() == 2 && list.hasFocus());

        // The keys are dispatched to the activity, not the list, so the panel shown over the page
        // must take them. One DOWN followed by CENTER must load the home page.
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())));
    }

    @Test
    public void failedLoadFinishesTheProgressLine() {
        // The input has no scheme and a host the stub pages do not cover, yet the progress line
        // must still end at its maximum.
        type("www.mistyped.example");
        PageProgressView progress = activity.findViewById(R.id.page_progress);
        waitFor(() -> progress.currentProgress == PageProgressView.MAX_PROGRESS);
    }

    @Test
    public void emptyInputDoesNothing() {
        // Whitespace-only input must start no load and open no tab, so the start page stays
        // current with one tab.
        type("  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getCurrentTab().isStartPage());
        assertEquals(1, controller.getTabList().size());
    }

    /**
     * Only the key-down of Enter is sent, which the tests expect to start the load. Focus is
     * cleared afterwards, so the field takes focus again on the next call.
     */
    private void type(String text) {
        urlInput.requestFocus();
        urlInput.setText(text);
        urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        urlInput.clearFocus();
    }

}
