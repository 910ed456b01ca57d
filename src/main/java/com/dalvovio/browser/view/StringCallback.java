/*
 * Callback that receives one String value through accept.
 */
package com.dalvovio.browser.view;

public interface StringCallback {
    void accept(String value);
}
