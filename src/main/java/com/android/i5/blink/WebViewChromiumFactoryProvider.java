/*
 * Builds a new WebViewChromium on each call, tied to this factory, the WebView and its access
 * handle; nothing is cached.
 */
package com.android.i5.blink;

import com.android.i5.chromium.WebViewChromium;

/**
 * Makes the provider of each WebView.
 */
public class WebViewChromiumFactoryProvider {
    public WebViewProvider createWebView(WebView webView, WebView.PrivateAccess privateAccess) {
        return new WebViewChromium(this, webView, privateAccess);
    }
}
