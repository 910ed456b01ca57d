/*
 * Callback fired when the category screen's back button is clicked.
 */
package com.dalvovio.browser.suggestHomePage;

interface OnCategorySuggestBackListener {

    public abstract void onBack();
}
