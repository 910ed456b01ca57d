/*
 * Copies the list's selection into the task view and adapter so the selected row is highlighted,
 * except while ignoreSelection is set during removal redraws.
 */
package com.dalvovio.browser.download;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    ItemSelectedListener(DownloadTaskView view) { taskView = view; }
    public void onItemSelected(AdapterView<?> parent,
                               View v, int position, long id) {
        if (!taskView.ignoreSelection){
            taskView.selectedPosition=position;
            taskView.adapter.setSelectedIndex(position);
        }

    }
    public void onNothingSelected(AdapterView<?> parent) {
    }

    final DownloadTaskView taskView;
}
