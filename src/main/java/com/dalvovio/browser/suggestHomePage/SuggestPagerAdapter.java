/*
 * Serves CustomHomePage.pageViews to a ViewPager, and uses each page's view as its key object.
 * instantiateItem adds the view to the pager and returns that same view, which is why
 * isViewFromObject can compare by identity. destroyItem removes the view again.
 */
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
        return view == obj;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return page.pageViews != null ? page.pageViews.size() : 0;
    }

    @Override
    public void destroyItem(View view, int position, Object obj) {
        // The view is removed only while it is still one of the pager's children.
        for (int i = 0; i < ((ViewPager) view).getChildCount(); i++)
            if (((ViewPager) view).getChildAt(i) == page.pageViews.get(position))
                ((ViewPager) view).removeView(page.pageViews.get(position));

    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(page.pageViews.get(position));
        return page.pageViews.get(position);
    }
}
