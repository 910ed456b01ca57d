/*
 * Passes each ViewPager page selection to CustomHomePage.setCurrentPage. Only positions 0, 1 and 2
 * are passed on; any other position does not call it. Scroll progress and scroll state changes are
 * ignored.
 */
package com.dalvovio.browser.suggestHomePage;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final CustomHomePage page;

    PageChangeListener(CustomHomePage customhomepage) {
        page = customhomepage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                page.setCurrentPage(0);
                break;
            case 1:
                page.setCurrentPage(1);
                break;
            case 2:
                page.setCurrentPage(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
