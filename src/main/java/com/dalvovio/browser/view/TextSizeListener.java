/*
 * Told by SelectView.selectWithKey the new index when the text_size item changes.
 */
package com.dalvovio.browser.view;

public interface TextSizeListener {
    public void onTextSizeChanged(SelectView selectView, int size);
}
