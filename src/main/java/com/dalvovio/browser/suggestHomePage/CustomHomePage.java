package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvovio.browser.BrowserController;
import com.dalvovio.browser.R;
import com.dalvovio.browser.view.HomeSwitchView;

import java.util.Arrays;
import java.util.List;

/**
 * The browser's home tab: a bar of three page switches over a pager of the home pages (0 the
 * function tiles, 1 the suggested sites, 2 film and TV), with the search input below. Up from a
 * page's top row goes to the switch bar, down from its bottom row to the input; down from the bar
 * returns to the tile that was focused last on the current page.
 */
public class CustomHomePage extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener,
        TextView.OnEditorActionListener {
    private static final int[] PAGE_NAMES = {R.string.home_page_functions, R.string.home_page_sites,
            R.string.home_page_film_tv};

    List<View> pageViews;
    private final ViewPager pager;
    private final HomeSwitchView[] switches = new HomeSwitchView[PAGE_NAMES.length];
    /**
     * One remembered tile per page, indexed like PAGE_NAMES.
     */
    private final View[] lastFocus = new View[PAGE_NAMES.length];
    private final CustomHomePageInput input;
    private final FunctionView functionView;
    private final SuggestHomeView suggestHomeView;
    private final FilmTvHomeView filmTvHomeView;
    private BrowserController controller;
    /**
     * Stays -1 until setCurrentPage runs; setFocusView ignores calls until then.
     */
    private int currentPage = -1;

    public CustomHomePage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < switches.length; i++) {
            switches[i] = new HomeSwitchView(context);
            switches[i].setText(PAGE_NAMES[i]);
            View clickable = switches[i].getClickableView();
            // An Integer tag marks a switch. isFocusLocked and onFocusChange rely on it, so no
            // other view here may carry an Integer tag.
            clickable.setTag(i);
            clickable.setFocusable(true);
            clickable.setOnFocusChangeListener(this);
            clickable.setOnKeyListener(this);
            bar.addView(switches[i]);
        }
        addView(bar);

        functionView = new FunctionView(context, this);
        suggestHomeView = new SuggestHomeView(context, this);
        suggestHomeView.setOnTimeOutWatcher(new HomePageCallbackAdapter(this));
        filmTvHomeView = new FilmTvHomeView(context, this);
        // The order must match PAGE_NAMES, because a page's index is also its switch's index.
        pageViews = Arrays.<View>asList(functionView, suggestHomeView, filmTvHomeView);
        pager = new ViewPager(context);
        pager.setAdapter(new SuggestPagerAdapter(this));
        pager.setOnPageChangeListener(new PageChangeListener(this));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        input = new CustomHomePageInput(context);
        input.setSingleLine();
        input.setHint(R.string.home_search_hint);
        input.setImeOptions(EditorInfo.IME_ACTION_GO);
        input.setOnEditorActionListener(this);
        input.setOnKeyListener(this);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Turning the pager and marking the switch are separate steps; both start on page 1, the
        // suggested sites.
        setPagePosition(1);
        setCurrentPage(1);
        new SuggestLoadTask(context, suggestHomeView, 0).execute();
    }

    public void setController(BrowserController controller) {
        this.controller = controller;
        functionView.setContoller(controller);
        suggestHomeView.setContoller(controller);
        filmTvHomeView.setController(controller);
    }

    /** Shows page (0 to 2) in the pager. */
    public void setPagePosition(int page) {
        pager.setCurrentItem(page);
    }

    /** Marks page as the one shown: its switch looks current, the others plain. */
    public void setCurrentPage(int page) {
        currentPage = page;
        for (int i = 0; i < switches.length; i++) {
            if (i == page) {
                switches[i].setToCurrent(i);
            } else {
                switches[i].setToDefault(i);
            }
        }
    }

    public void setFocusView(View view) {
        if (currentPage >= 0) {
            lastFocus[currentPage] = view;
        }
    }

    /** True while focus is on the switch bar or the input, where loaded tiles must not take it. */
    public boolean isFocusLocked() {
        View focused = findFocus();
        // The Integer tag identifies a switch.
        return focused == input || (focused != null && focused.getTag() instanceof Integer);
    }

    public void focusUp() {
        // currentPage is a valid index after construction, which sets it to 1.
        switches[currentPage].getClickableView().requestFocus();
    }

    public void focusDown() {
        input.requestFocus();
    }

    public void moveUp() {
        focusUp();
    }

    public void moveDown() {
        focusDown();
    }

    /** Focus back on the current page: its last focused tile, or its first one. */
    private void focusPage() {
        View last = lastFocus[currentPage];
        // isShown skips a tile that has been hidden or removed since it was remembered, falling
        // back to the page's first tile.
        if (last != null && last.isShown()) {
            last.requestFocus();
        } else if (currentPage == 0) {
            functionView.requestFirstFocus();
        } else if (currentPage == 1) {
            suggestHomeView.requestHomeFocus();
        } else {
            filmTvHomeView.requestSpecialFocus();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only switch views register this listener, so the tag is always their Integer page.
        int page = (Integer) view.getTag();
        if (hasFocus) {
            switches[page].setToFocus(page);
            // Focusing a switch turns the pager to its page.
            setPagePosition(page);
        } else if (page == currentPage) {
            switches[page].setToCurrent(page);
        } else {
            switches[page].setToDefault(page);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled; key-up events pass through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Up on the input is left to its suggestion popup while that shows. Down on a switch
        // returns to the page; other keys keep the default focus search.
        if ((view == input && keyCode == KeyEvent.KEYCODE_DPAD_UP && !input.isPopupShowing())
                || (view != input && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            focusPage();
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = view.getText().toString().trim();
        // With no controller or only blank text, the action is left to the system. Text is
        // trimmed, so "  news " loads "news".
        if (controller == null || text.length() == 0) {
            return false;
        }
        controller.loadUrl(controller.getCurrentTab(), text);
        return true;
    }
}
