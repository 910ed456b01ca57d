/*
 * Callback interface that receives a single string result from an operation.
 */
package com.dalvovio.browser;

interface StringCallback {
    void onResult(String result);
}
