/*
 * Callback that receives one int index through onIndex.
 */
package com.dalvovio.browser.view;

public interface IntCallback {
    void onIndex(int index);
}
