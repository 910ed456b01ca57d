/*
 * Drives the browser's custom home page against the stub suggest server, through each page in
 * pageViews. Index 0 holds the function tiles, 1 the site tiles, and 2 the film page. The tests
 * click tiles, send key events and open popups, and they check the loaded tab, started activities,
 * focus moves and view sizes in pixels. setUp installs the server and launches BrowserActivity
 * from a launcher intent. The home page is read as the first child of main_content. Several tests
 * set a 1280x720 tvdpi screen, so expected sizes go through dp.
 */
package com.dalvovio.browser.suggestHomePage;

import static com.dalvovio.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvovio.browser.BookmarksActivity;
import com.dalvovio.browser.Browser;
import com.dalvovio.browser.BrowserActivity;
import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;
import com.dalvovio.browser.Tab;
import com.dalvovio.browser.view.AnimImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;
import stubs.server.SuggestServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HomePageTest {
    private BrowserActivity activity;
    private BrowserController controller;
    private CustomHomePage home;

    @Before
    public void setUp() throws Exception {
        // The suggest server is installed before the activity starts, so the home page's first
        // loads reach it.
        SuggestServer.install(StubServer.start());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(BrowserActivity.class, launcher).setup().get();
        controller = Browser.getBrowserApp().getController();
        home = (CustomHomePage) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0);
    }

    @Test
    public void servedSitesShowAsTilesAndATileLoadsItsSiteInTheTab() {
        SuggestHomeView sites = (SuggestHomeView) home.pageViews.get(1);
        // Nine tiles but eight cached bitmaps are expected, so one tile has no bitmap in the
        // cache.
        waitFor(() -> sites.imageViews != null && sites.imageViews.length == 9 && sites.bitmapCache.size() == 8);
        // The cached bitmap for tile 1 must be 176 pixels wide.
        assertEquals(176, sites.bitmapCache.get(1).getWidth());

        AnimImageView tile = sites.imageViews[1];
        assertEquals("http://www.pages.example/index.html?site=1", tile.getUrl());
        tile.performClick();
        Tab tab = controller.getCurrentTab();
        // Waits for the served page's title, because the tab loads asynchronously after the click.
        waitFor(() -> "Pages Example Home".equals(String.valueOf(tab.getTitle())));
        assertFalse(tab.isStartPage());
        assertEquals(tile.getUrl(), tab.getUrl());
    }

    @Test
    public void reloadedSitesReplaceTheTilesShown() {
        SuggestHomeView sites = (SuggestHomeView) home.pageViews.get(1);
        waitFor(() -> sites.imageViews != null && sites.imageViews.length == 9);
        // After the refresh and an idle pass, the group must still hold nine children. New tiles
        // replace the old ones instead of being added to them.
        sites.sendRefreshMessage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, ((ViewGroup) sites.findViewById(R.id.mGroup)).getChildCount());
    }

    @Test
    public void filmPageShowsServedVideosAlbumAndCategories() {
        FilmTvHomeView film = (FilmTvHomeView) home.pageViews.get(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // All three data types must have arrived before any text is read from the page.
        waitFor(() -> film.dataMap.get(HomeDataType.HOT) != null && film.dataMap.get(HomeDataType.SPECIAL) != null
                && film.dataMap.get(HomeDataType.CATEGORY) != null);
        assertEquals("Hot video 1", text(film.findViewById(R.id.row00), R.id.film_name));
        assertEquals("Hot video 8", text(film.findViewById(R.id.row13), R.id.film_name));
        assertEquals("Summer films", text(film.specialView, R.id.film_name));
        // albumBackground is static and filled asynchronously, so it is waited for separately.
        waitFor(() -> FilmTvHomeView.albumBackground != null);
        assertEquals(80, FilmTvHomeView.albumBackground.getWidth());

        film.findViewById(R.id.category).performClick();
        assertNotNull(film.categoryPopup);
        CategorySuggestLayout categories = (CategorySuggestLayout) film.categoryPopup.getContentView();
        // Calls onFocusChange directly to give the TV label focus. DPAD_RIGHT then moves the shown
        // items to that label's list.
        categories.onFocusChange(categories.tvText, true);
        categories.tvText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        CategorySuggestItemView first = (CategorySuggestItemView) categories.itemContainer.getChildAt(0);
        VideoItem series = (VideoItem) first.getTag();
        assertEquals("Series 1", series.title);

        first.performClick();
        // The click records where it came from in BrowserController's static fields, which the
        // assertions read back.
        assertTrue(BrowserController.openedFromCategory);
        assertEquals(Category.TV, BrowserController.lastCategory);
        Tab tab = controller.getCurrentTab();
        // The tab ends up loading the item's id as its URL.
        waitFor(() -> series.id.equals(tab.getUrl()));
    }

    @Test
    public void theAlbumTileShowsTheImageItsLayoutNames() {
        // Inflated without a parent, so this checks the layout alone rather than the live home
        // page.
        View page = LayoutInflater.from(activity).inflate(R.layout.film_tv, null);
        assertNotNull(((FilmTvSpecialView) page.findViewById(R.id.special)).getImageView().getDrawable());
    }

    @Test
    public void functionTileOpensTheBookmarksScreen() {
        home.pageViews.get(0).findViewById(R.id.bookmarks).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookmarksActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void upFromTheSearchInputReachesTheSuggestionsAndOkChoosesOne() {
        // The search input is child 2 of the home page.
        CustomHomePageInput input = (CustomHomePageInput) home.getChildAt(2);
        input.requestFocus();
        input.setText("wea");
        waitFor(input::isPopupShowing);

        // UP from the input opens the suggestion list yet keeps focus on the input. CENTER then
        // puts the chosen suggestion, weather, into the input.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(input.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("weather", input.getText().toString());
    }

    @Test
    public void wordsEnteredInTheSearchInputAreSearchedOnTheSuggestionsHost() {
        CustomHomePageInput input = (CustomHomePageInput) home.getChildAt(2);
        input.requestFocus();
        input.setText("weather today");
        press(KeyEvent.KEYCODE_ENTER);
        Tab tab = controller.getCurrentTab();
        waitFor(() -> "weather today - Search".equals(String.valueOf(tab.getTitle())));
        // The typed words are sent to m.baidu.com, with the space encoded as %20.
        assertEquals("http://m.baidu.com/s?wd=weather%20today", tab.getUrl());
    }

    /**
     * Sends a down and an up event, so key handlers that act on either one run.
     */
    private void press(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-tvdpi")
    public void filmTilesAndAlbumItemsLieWithinTheWindowAtTheirSizes() {
        FilmTvHomeView film = (FilmTvHomeView) home.pageViews.get(2);
        waitFor(() -> film.dataMap != null && film.dataMap.get(HomeDataType.SPECIAL) != null);
        for (int id : new int[] {R.id.special, R.id.row03, R.id.row13, R.id.live, R.id.category}) {
            // Every listed tile's right edge must lie within the film page's width.
            assertTrue(film.findViewById(id).getRight() <= film.getWidth());
        }
        // At tvdpi, dp(160) is 213 pixels and dp(220) is round(292.875), which is 293.
        assertEquals(dp(160), film.findViewById(R.id.row00).getWidth());
        assertEquals(dp(220), film.findViewById(R.id.category).getHeight());

        film.specialView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = ((SpecialTopicView) film.albumPopup.getContentView()).itemGroup;
        assertEquals(dp(200), items.getChildAt(0).getWidth());
        assertEquals(dp(200), items.getChildAt(1).getWidth());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-tvdpi")
    public void functionTilesLieInARowAndKeepTheirPlacesWhenFocused() {
        View page = home.pageViews.get(0);
        page.findViewById(R.id.history).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // Holds the previous tile's right edge, so each tile must start at or after it. This
        // proves the four tiles lie left to right without overlap.
        int left = 0;
        for (int id : new int[] {R.id.setting, R.id.download, R.id.history, R.id.bookmarks}) {
            View tile = page.findViewById(id);
            // Focusing history must not resize any tile; each stays dp(240), which is 320 pixels
            // at tvdpi.
            assertEquals(dp(240), tile.getWidth());
            assertTrue(tile.getLeft() >= left && tile.getRight() <= page.getWidth());
            left = tile.getRight();
        }
    }

    @Test
    public void categoriesPopupOpensWithItsCategoryFocusedAndItsItemsShown() {
        FilmTvHomeView film = (FilmTvHomeView) home.pageViews.get(2);
        waitFor(() -> film.dataMap != null && film.dataMap.get(HomeDataType.CATEGORY) != null);
        film.findViewById(R.id.category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategorySuggestLayout categories = (CategorySuggestLayout) film.categoryPopup.getContentView();
        // The popup opens with the movie label focused, and the grid shows the movie items.
        assertTrue(categories.movieText.isFocused());
        assertEquals("Movie 1", ((VideoItem) categories.itemContainer.getChildAt(0).getTag()).title);
    }

    @Test
    public void itemsReachedFromAnotherCategoryLabelBelongToThatCategory() {
        FilmTvHomeView film = (FilmTvHomeView) home.pageViews.get(2);
        Map<Category, List<VideoItem>> served = new HashMap<>();
        for (Category category : Category.values()) {
            List<VideoItem> items = new ArrayList<>();
            // Eight items per category, titled with the category's string form and the number.
            // That is why CHILDREN 5 is expected below.
            for (int i = 1; i <= 8; i++) {
                VideoItem item = new VideoItem();
                item.title = category + " " + i;
                item.id = "http://www.pages.example/index.html?" + category + "=" + i;
                items.add(item);
            }
            served.put(category, items);
        }
        // Hands the popup a prepared map instead of server data, so every category's items are
        // known.
        film.showCategoryPopup(film.findViewById(R.id.category), served, Category.MOVIE, -1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CategorySuggestLayout categories = (CategorySuggestLayout) film.categoryPopup.getContentView();
        View focused = categories.movieText;
        // Down the labels to Children, and on down into the grid's second row.
        for (int i = 0; i < 5; i++) {
            focused = focused.focusSearch(View.FOCUS_DOWN);
            focused.requestFocus();
        }
        assertEquals("CHILDREN 5", ((VideoItem) focused.getTag()).title);
        // LEFT from the grid must return focus to the children label, the label for the shown
        // items, not the movie label focus started from.
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(categories.childrenText.isFocused());

        // Clicking the first item below the children label must record CHILDREN as the last
        // category.
        categories.childrenText.focusSearch(View.FOCUS_DOWN).performClick();
        assertEquals(Category.CHILDREN, BrowserController.lastCategory);
    }

    /**
     * Rounds dp times density. At tvdpi the density is 1.33125, so dp(240) is round(319.5), which
     * is 320.
     */
    private int dp(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
