/*
 * Exercises the browser's menu dialog and the panels it opens, against the stub server and its
 * basic-auth pages. It covers back, forward and refresh with their analytics events, the bookmark
 * toggle, the tab switcher gallery and its layout, page info, the HTTP auth dialog, and loading
 * from history and from BookmarksActivity. clickMenuItem opens the menu with MENU, clicks one
 * item, and checks that the menu closed. load and waitFor wait for the current tab's URL and
 * title, because pages arrive on later turns of the UI thread.
 */
package com.dalvovio.browser;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.dalvovio.browser.provider.BookmarkDao;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BasicAuthPages;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class BrowserMenuTest {
    private static final String HOME = "http://www.pages.example/";
    private static final String SECOND = "http://www.pages.example/second.html";
    /**
     * This page is served only after basic auth, and the tests expect the title "Members Page"
     * once signed in.
     */
    private static final String MEMBERS = "http://www.pages.example/private/";

    private BrowserActivity activity;
    private BrowserController controller;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can count the requests it received for a given host and path.
        server = StubServer.start();
        BasicAuthPages.install(server);
        activity = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        controller = Browser.getBrowserApp().getController();
    }

    @Test
    public void backForwardAndRefreshActOnTheCurrentTabAndAreReported() {
        // EventAgent.events is static, so it is cleared here to hold only this test's events.
        EventAgent.events.clear();
        Tab tab = controller.getCurrentTab();
        load(tab, HOME, "Pages Example Home");
        load(tab, SECOND, "Second Page");

        clickMenuItem(R.id.backward);
        waitFor(() -> HOME.equals(tab.getUrl()) && "Pages Example Home".equals(String.valueOf(tab.getTitle())));
        clickMenuItem(R.id.forward);
        waitFor(() -> SECOND.equals(tab.getUrl()) && "Second Page".equals(String.valueOf(tab.getTitle())));

        // Refresh must reach the server, so the count of fetches of the second page taken now is
        // compared with a later count.
        int fetched = server.received("www.pages.example", "/second.html").size();
        clickMenuItem(R.id.refresh);
        waitFor(() -> server.received("www.pages.example", "/second.html").size() > fetched);
        // The ids are compared as the menu reports them, in the order the items were clicked.
        assertEquals(Arrays.asList("click_backward", "click_farword", "click_refresh"),
                EventAgent.events.stream().map(event -> event.id).collect(Collectors.toList()));
    }

    @Test
    public void addBookmarkStoresThePageAndAgainRemovesIt() {
        Tab tab = controller.getCurrentTab();
        load(tab, SECOND, "Second Page");
        // The same item adds a bookmark for an unbookmarked page and removes it for a bookmarked
        // one, and the tab's flag follows the stored state.
        clickMenuItem(R.id.addBookmark);
        assertTrue(BookmarkDao.find(activity.getContentResolver(), SECOND) >= 0);
        assertTrue(tab.isBookmarked());

        clickMenuItem(R.id.addBookmark);
        assertEquals(-1, BookmarkDao.find(activity.getContentResolver(), SECOND));
        assertFalse(tab.isBookmarked());
    }

    @Test
    public void tabSwitcherOpensAndSelectsTabs() {
        Tab first = controller.getCurrentTab();
        load(first, SECOND, "Second Page");
        clickMenuItem(R.id.switch_tabs);
        assertTrue(controller.isTabsPanelOpen());
        Gallery gallery = ShadowDialog.getLatestDialog().findViewById(R.id.tabs_gallery);
        // With one tab the gallery holds two items: the tab at position 0 and the item that adds a
        // tab at position 1.
        assertEquals(2, gallery.getAdapter().getCount());
        // Clicking position 1 must add a start-page tab and make it current at index 1.
        gallery.performItemClick(null, 1, 1);

        assertEquals(2, controller.getTabList().size());
        assertEquals(1, controller.getTabManager().getCurrentIndex());
        assertTrue(controller.getCurrentTab().isStartPage());

        // The panel is opened again through the controller, and a fresh gallery is fetched from
        // the newest dialog.
        controller.showTabs();
        gallery = ShadowDialog.getLatestDialog().findViewById(R.id.tabs_gallery);
        gallery.performItemClick(null, 0, 0);
        assertEquals(first, controller.getCurrentTab());
        // Switching back must also put that tab's URL into the URL field.
        assertEquals(SECOND, ((TextView) activity.findViewById(R.id.url_input)).getText().toString());
    }

    @Test
    public void tabsPanelLaysOutTheTabAndTheAddItem() {
        controller.showTabs();
        // Idling lets the gallery lay out its children before their count and edges are read.
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = ShadowDialog.getLatestDialog().findViewById(R.id.tabs_gallery);
        assertEquals(2, gallery.getChildCount());
        // The add item at position 1 must fit inside the gallery's width.
        assertTrue(gallery.getChildAt(1).getRight() <= gallery.getWidth());
    }

    @Test
    @Config(qualifiers = "xlarge-land-xhdpi")
    public void tabsPanelItemsKeepTheirSizeAndTheAddItemHasNoTab() {
        controller.showTabs();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = ShadowDialog.getLatestDialog().findViewById(R.id.tabs_gallery);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.custom_gallery_width),
                gallery.getChildAt(0).getLayoutParams().width);
        gallery.setSelection(1);
        // The add item has no tab behind it, so the selected item is null. Position 0 gives the
        // current tab.
        assertNull(gallery.getSelectedItem());
        gallery.setSelection(0);
        assertEquals(controller.getCurrentTab(), gallery.getSelectedItem());
    }

    @Test
    public void pageInfoShowsTheTabsUrlAndTitle() {
        Tab tab = controller.getCurrentTab();
        load(tab, SECOND, "Second Page");
        controller.pageDialogs.showPageInfo(tab, false, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SECOND, ((TextView) dialog.findViewById(R.id.address)).getText().toString());
        assertEquals("Second Page", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void httpAuthDialogSignsInOrCancels() {
        Tab tab = controller.getCurrentTab();
        controller.loadUrl(tab, MEMBERS);
        AlertDialog dialog = waitForAuthDialog();
        // Cancel: the dialog must close and the protected page's title must never appear.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse("Members Page".equals(String.valueOf(tab.getTitle())));

        // The page is loaded again to get a new dialog, which this time is filled with the
        // credentials the stub pages accept.
        controller.loadUrl(tab, MEMBERS);
        dialog = waitForAuthDialog();
        ((EditText) dialog.findViewById(R.id.username_edit)).setText("reader");
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("letmein");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Members Page".equals(String.valueOf(tab.getTitle())));
    }

    @Test
    public void historyAndBookmarkEntriesLoadInTheCurrentTab() {
        Tab tab = controller.getCurrentTab();
        load(tab, SECOND, "Second Page");
        load(tab, HOME, "Pages Example Home");

        clickMenuItem(R.id.history);
        View list = activity.findViewById(R.id.history_list);
        // Climbs up the parent chain from the list to its ReviewHistory ancestor, which holds the
        // items and openItem.
        while (!(list instanceof ReviewHistory)) {
            list = (View) list.getParent();
        }
        ReviewHistory history = (ReviewHistory) list;
        waitFor(() -> history.items.size() == 2);
        // Item 1 is the page loaded before the current one. Opening it must load that page in the
        // same tab and close the panel, so the list is gone from the activity.
        history.openItem(1);
        waitFor(() -> SECOND.equals(tab.getUrl()) && "Second Page".equals(String.valueOf(tab.getTitle())));
        assertNull(activity.findViewById(R.id.history_list));

        clickMenuItem(R.id.bookmarks);
        // The bookmarks item must start BookmarksActivity for a result. The result is then fed
        // back by hand, with the URL extra that activity returns.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BookmarksActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, BookmarksActivity.RESULT_URL, new Intent().putExtra("url", HOME));
        waitFor(() -> HOME.equals(tab.getUrl()) && "Pages Example Home".equals(String.valueOf(tab.getTitle())));
    }

    private AlertDialog waitForAuthDialog() {
        // Remembered so the wait ends only on a dialog opened after this call, not on one left
        // over from before.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The username field tells the auth dialog apart from any other dialog.
        assertNotNull(dialog.findViewById(R.id.username_edit));
        return dialog;
    }

    private void load(Tab tab, String url, String title) {
        controller.loadUrl(tab, url);
        waitFor(() -> url.equals(tab.getUrl()) && title.equals(String.valueOf(tab.getTitle())));
    }

    private void clickMenuItem(int id) {
        // Only the key-down of MENU is sent, and it must show a BrowserMenuDialog as the newest
        // dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BrowserMenuDialog && menu.isShowing());
        menu.findViewById(id).performClick();
        // Runs the click's posted work, after which the menu must have closed itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
    }
}
