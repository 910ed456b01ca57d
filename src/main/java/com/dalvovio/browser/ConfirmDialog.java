package com.dalvovio.browser;

import android.content.Context;

import com.dalvovio.browser.view.CustomAlertDialog;

/**
 * The two-button confirm dialog of the download screen: a title, an optional message under it,
 * and the buttons of CustomAlertDialog. prepare() puts the texts in place before show().
 */
public class ConfirmDialog extends CustomAlertDialog {
    private int titleRes;
    private int messageRes;

    public ConfirmDialog(Context context, int style) {
        super(context, style);
    }

    public void setTitleRes(int resId) {
        titleRes = resId;
    }

    public void setMessageRes(int resId) {
        messageRes = resId;
    }

    public void prepare() {
        // Resource id 0 means unset. With no title, the text starts with the newline.
        String text = titleRes != 0 ? getContext().getString(titleRes) : "";
        if (messageRes != 0) {
            text = text + "\n" + getContext().getString(messageRes);
        }
        // Title and message share the title field, one line each.
        setTitleText(text);
    }
}
