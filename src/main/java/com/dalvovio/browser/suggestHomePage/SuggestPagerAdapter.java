package com.dalvovio.browser.suggestHomePage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class SuggestPagerAdapter extends PagerAdapter {
    final CustomHomePage page;

    SuggestPagerAdapter(CustomHomePage customhomepage) {
        page = customhomepage;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are the views themselves, so the view is its own key.
        return view == obj;
    }

    @Override
    public int getCount() {
        return page.pageViews != null ? page.pageViews.size() : 0;
    }

    /**
     * Removes the page view only when it is still a child of the pager.
     */
    @Override
    public void destroyItem(View view, int arg1, Object obj) {
        for (int i = 0; i < ((ViewPager) view).getChildCount(); i++)
            if (((ViewPager) view).getChildAt(i) == page.pageViews.get(arg1))
                ((ViewPager) view).removeView(page.pageViews.get(arg1));

    }

    @Override
    public Object instantiateItem(View view, int arg1) {
        ((ViewPager) view).addView(page.pageViews.get(arg1));
        return page.pageViews.get(arg1);
    }
}
