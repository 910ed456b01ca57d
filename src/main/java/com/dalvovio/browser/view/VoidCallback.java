/*
 * Callback with no arguments and no result, run through trigger.
 */
package com.dalvovio.browser.view;

public interface VoidCallback {
    void trigger();
}
