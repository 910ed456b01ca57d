package com.dalvovio.browser.suggestHomePage;

/**
 * Told when an item of the album view has been chosen, so the album popup can close.
 */
interface ActionCallback {
    void onAction();
}
