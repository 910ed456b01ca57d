/*
 * Forwards each title update from the content view to the shell's contents client, whose
 * onUpdateTitle turns it into onReceivedTitle and so, with the WebView adapter, into
 * WebChromeClient.onReceivedTitle when a chrome client is set.
 */
package com.android.i5;

import android.content.Context;

import org.chromium.content.browser.ContentSettings;
import org.chromium.content.browser.ContentViewClient;

/**
 * Hands the content view's reports (the page title) on to the shell's contents client.
 */
public class IfaceContentViewClient extends ContentViewClient {
    private final ShellContentsClient mContentsClient;
    private final ContentSettings mSettings;
    private final Shell mShell;
    private final Context mContext;

    public IfaceContentViewClient(ShellContentsClient contentsClient, ContentSettings settings,
            Shell shell, Context context) {
        mContentsClient = contentsClient;
        mSettings = settings;
        mShell = shell;
        mContext = context;
    }

    @Override
    public void onUpdateTitle(String title) {
        mContentsClient.onUpdateTitle(title);
    }
}
