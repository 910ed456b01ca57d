// Stand-in for Chromium's ui.gfx.DeviceDisplayInfo: the display's density.
package org.chromium.ui.gfx;

import android.content.Context;

public class DeviceDisplayInfo {
    private final Context mContext;

    private DeviceDisplayInfo(Context context) {
        mContext = context;
    }

    public static DeviceDisplayInfo create(Context context) {
        return new DeviceDisplayInfo(context);
    }

    /** Physical pixels per device-independent pixel. */
    public double getDIPScale() {
        return mContext.getResources().getDisplayMetrics().density;
    }
}
