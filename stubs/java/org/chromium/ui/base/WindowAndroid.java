// Stand-in for Chromium's ui.base.WindowAndroid: the window a shell's views live in.
package org.chromium.ui.base;

import android.content.Context;

public class WindowAndroid {
    private final Context mContext;

    public WindowAndroid(Context context) {
        mContext = context;
    }
}
