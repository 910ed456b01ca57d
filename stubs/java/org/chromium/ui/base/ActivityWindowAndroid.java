// Stand-in for Chromium's ui.base.ActivityWindowAndroid: the window of an Activity.
package org.chromium.ui.base;

import android.app.Activity;

public class ActivityWindowAndroid extends WindowAndroid {
    public ActivityWindowAndroid(Activity activity) {
        super(activity);
    }
}
