package com.android.i5.blink;

import android.webkit.ValueCallback;

/**
 * Hears about saving a page: where to save it, then start, progress and end of each save.
 */
public interface SavePageClient {
    /**
     * saveId ties each start, progress and finish call to one save.
     */
    void getSaveDir(ValueCallback<String> callback, boolean isAutoSave);
    void onSavePageStart(int saveId, String url);
    void onSaveProgressChange(int saveId, int progress);
    void onSaveFinish(int saveId, int error);
}
