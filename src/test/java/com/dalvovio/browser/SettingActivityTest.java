/*
 * Drives SettingActivity, opened from BrowserActivity, as a user would, and checks what each
 * setting changes: the cache file, cookie store, history provider, tab back list, text zoom,
 * stored preferences and restart intent. setUp starts the stub server, launches the browser, asks
 * the controller to open settings and builds SettingActivity from the intent the browser started.
 * click opens a page of the setting layout and clicks the row with a given pref key. load types a
 * URL and waits for the title and full progress; it is static and also used by MouseCursorTest.
 * prefs and historyRows read the state back.
 */
package com.dalvovio.browser;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvovio.browser.provider.HistoryContract;
import com.dalvovio.browser.view.SelectView;
import com.dalvovio.browser.view.TwoPartSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

import stubs.server.CookiePage;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SettingActivityTest {
    private BrowserActivity browser;
    private BrowserController controller;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        controller = Browser.getBrowserApp().getController();
        controller.openSettings();
        // Taking the browser's next started intent proves openSettings starts SettingActivity,
        // which is then built from that same intent.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void clearItemsEmptyWhatTheyName() throws Exception {
        // The engine's cookie store.
        CookieManager cookies = (CookieManager) CookieHandler.getDefault();
        File cached = new File(settings.getCacheDir(), "page.cache");
        Tab tab = controller.getCurrentTab();

        // Each pass refills all three stores, then checks that only the named one, or all three
        // for privacy_clear_all, was emptied.
        for (String item : new String[] {"privacy_clear_cache", "privacy_clear_cookies", "privacy_clear_history",
                "privacy_clear_all"}) {
            // createNewFile returns false when the file is already there, so either outcome
            // passes.
            assertTrue(cached.createNewFile() || cached.exists());
            cookies.getCookieStore().add(new URI("http://www.pages.example/"), new HttpCookie("visit", "1"));
            load(browser, "http://www.pages.example/", "Pages Example Home");
            load(browser, "http://www.pages.example/second.html", "Second Page");
            // Two loads in one tab leave a page to go back to.
            assertTrue(controller.canGoBack(tab));
            // History rows appear later, so the main looper runs until exactly two are stored.
            waitFor(() -> historyRows() == 2);

            click(11, item);
            ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive).performClick();

            boolean all = item.equals("privacy_clear_all");
            // Each store must be empty exactly when the item names it: for privacy_clear_cookies
            // the cache file stays, the cookies are gone and the history is kept.
            assertEquals(item, all || item.endsWith("cache"), !cached.exists());
            assertEquals(item, all || item.endsWith("cookies"), cookies.getCookieStore().getCookies().isEmpty());
            // Clearing history must also empty the tab's back list, not just the provider.
            assertEquals(item, all || item.endsWith("history"), !controller.canGoBack(tab) && historyRows() == 0);
            // Resets the file and the cookies so the next item starts from the same state.
            cached.delete();
            cookies.getCookieStore().removeAll();
        }
    }

    @Test
    public void pageCookieComesBackOnTheNextLoadUntilClearCookies() throws Exception {
        // The first load sends no cookie and receives visit=1, the second sends it back, and after
        // clearing cookies none is sent again.
        CookiePage.install(StubServer.start());
        load(browser, CookiePage.URL, "No cookie sent");
        load(browser, CookiePage.URL, "Cookie sent: visit=1");

        click(11, "privacy_clear_cookies");
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive).performClick();
        load(browser, CookiePage.URL, "No cookie sent");
    }

    @Test
    public void rowDeclaredInALayoutShowsItsTextsAndTakesFocus() {
        // Builds the attributes a layout would supply, so the row is made as if inflated from XML.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.viewTitle, "Incognito mode")
                .addAttribute(R.attr.viewSummary, "Visits are not recorded")
                .addAttribute(R.attr.prefKey, "incognito_mode").build();
        TwoPartSelectView row = new TwoPartSelectView(settings, attrs);
        assertEquals("Incognito mode", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Visits are not recorded", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertEquals("incognito_mode", ((SelectView) row.findViewById(R.id.selectView)).getKey());
        row.setFocusState(true);
        assertEquals(View.VISIBLE, row.findViewById(R.id.focus).getVisibility());
    }

    @Test
    public void incognitoBrowsingRecordsNoVisit() {
        // With incognito switched on, loading a page must add no history row.
        click(10, "incognito_mode");
        load(browser, "http://www.pages.example/", "Pages Example Home");
        assertEquals(0, historyRows());
    }

    @Test
    public void textSizeSetsTheTextZoomOfOpenPages() {
        load(browser, "http://www.pages.example/", "Pages Example Home");
        Tab tab = controller.getCurrentTab();
        assertEquals(100, tab.getWebView().getSettings().getTextZoom());

        // One click moves the size from its default to LARGER, changing the open tab's zoom from
        // 100 to 150.
        click(10, "text_size");

        assertEquals("LARGER", prefs().getString("text_size", null));
        assertEquals(150, tab.getWebView().getSettings().getTextZoom());
    }

    @Test
    public void switchesAreStoredAndResetDefaultsRestoresThemAndRestarts() {
        // Each switch goes from off to on with one click, and text_size moves to LARGER.
        click(10, "incognito_mode");
        click(10, "all_nevershow");
        click(10, "start_livetv");
        click(10, "text_size");
        assertTrue(prefs().getBoolean("incognito_mode", false));
        assertTrue(prefs().getBoolean("all_nevershow", false));
        assertTrue(prefs().getBoolean("start_livetv", false));
        // Runs the queued work first; after it, the settings window must have FLAG_FULLSCREEN set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue((settings.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Sets a mouse sensitivity in its own preferences file, so the reset is shown to clear
        // that file too.
        settings.getSharedPreferences("mouse_setting", Context.MODE_PRIVATE).edit().putInt("mouse_sensitivity", 1).commit();

        click(10, "reset_default_preferences");
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positive).performClick();

        assertFalse(prefs().getBoolean("incognito_mode", false));
        assertFalse(prefs().getBoolean("all_nevershow", false));
        assertFalse(prefs().getBoolean("start_livetv", false));
        // NORMAL as the default means the key may be either removed or written as NORMAL.
        assertEquals("NORMAL", prefs().getString("text_size", "NORMAL"));
        // With 9 as the default, reading 0 shows the reset wrote 0 rather than removing the key.
        assertEquals(0, settings.getSharedPreferences("mouse_setting", Context.MODE_PRIVATE).getInt("mouse_sensitivity", 9));
        // The reset must also start BrowserActivity with the "--restart--" action.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals("--restart--", restart.getAction());
        assertEquals(BrowserActivity.class.getName(), restart.getComponent().getClassName());
    }

    private int historyRows() {
        // Counts rows by querying only _ID; try-with-resources closes the cursor.
        try (Cursor rows = settings.getContentResolver().query(HistoryContract.CONTENT_URI,
                new String[] {HistoryContract._ID}, null, null, null)) {
            return rows.getCount();
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(settings);
    }

    /** Clicks the row of the given page whose pref key is key, as the remote's OK does. */
    private void click(int page, String key) {
        SettingLayout layout = settings.settingLayout;
        layout.showPage(page);
        ListView list = settings.findViewById(R.id.settingList);
        // Searches the page's items by pref key and clicks that row with a view from the adapter;
        // fails if no row has the key.
        for (int i = 0; i < layout.items.size(); i++) {
            if (key.equals(layout.items.get(i).prefKey)) {
                list.performItemClick(layout.adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + key);
    }

    /** Loads url in the current tab through the address field, as a user does. */
    static void load(BrowserActivity browser, String url, String title) {
        EditText input = browser.findViewById(R.id.url_input);
        // The field takes focus and gets the URL, and an Enter down submits it.
        input.requestFocus();
        input.setText(url);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.clearFocus();
        // The tab is read after submitting; String.valueOf turns a null title into "null", so the
        // comparison never throws while the page is still loading.
        Tab tab = Browser.getBrowserApp().getController().getCurrentTab();
        waitFor(() -> title.equals(String.valueOf(tab.getTitle())) && tab.getProgress() == 100);
    }
}
