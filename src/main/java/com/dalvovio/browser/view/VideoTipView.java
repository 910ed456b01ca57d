/*
 * TextView that also holds a file name, a duration and an array of URL strings, which callers set
 * and read back; none of these change how it draws.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VideoTipView extends TextView {
    private String fileName;
    private String[] url;
    private int duration;

    public VideoTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] extras) {
        // Keeps the given array itself, so later changes made by the caller are seen through
        // getUrl.
        this.url = extras;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // Always reports focus, so the view behaves as focused regardless of real focus
    @Override
    public boolean isFocused() {
        return true;
    }
}
