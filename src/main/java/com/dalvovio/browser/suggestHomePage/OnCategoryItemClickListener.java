/*
 * Callback that CategorySuggestLayout fires after a video item click starts loading.
 */
package com.dalvovio.browser.suggestHomePage;

interface OnCategoryItemClickListener {

    public abstract void onItemClick();
}
