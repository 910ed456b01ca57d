/*
 * Callback with no arguments and no result, run through perform.
 */
package com.dalvovio.browser.view;

public interface ActionCallback {
    void perform();
}
