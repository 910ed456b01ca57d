/*
 * Key handler on the download list that maps D-pad and Enter keys to task view actions. Left and
 * right switch delete mode off and on, up from the first row leaves select mode, and back in
 * select mode closes the activity. On release, center or Enter opens a finished file, toggles a
 * download, or asks to delete, depending on delete mode.
 */
package com.dalvovio.browser.download;

import android.view.KeyEvent;
import android.view.View;

import com.dalvovio.browser.download.ui.DownloadItem;
import com.dalvovio.browser.stats2.EventReporter;

class KeyListener implements View.OnKeyListener {
    KeyListener(DownloadTaskView view) { taskView = view; }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = true;
        // Read once before the switch and used as the target row for open, toggle and delete.
        int pos = taskView.listView.getSelectedItemPosition();
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                taskView.deleteMode = false;
                taskView.adapter.notifyDataSetChanged();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                taskView.deleteMode = true;
                taskView.adapter.notifyDataSetChanged();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
    			if (taskView.listView.getSelectedItemPosition() == 0
    					&& event.getAction() == KeyEvent.ACTION_DOWN) {
    				taskView.inSelectMode = false;
    				taskView.adapter.notifyDataSetChanged();
    				
                }
            	// Not consumed, so the list still moves the selection up or passes focus upward.
            	ret = false;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Outside select mode the back key is left to default handling.
                if (taskView.inSelectMode){
                    taskView.inSelectMode = false;
                    taskView.adapter.notifyDataSetChanged();
                    taskView.activity.finish();
                }else{
                    ret = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only the release acts, so one press triggers one action.
                if (event.getAction() == KeyEvent.ACTION_UP){
					DownloadItem item = (DownloadItem) taskView.listView.getSelectedItem();
					if (item == null){
						ret = false;
						break;
					}
                    if (!taskView.deleteMode){
						if (item.getDownloadStatus() == 3) {
							taskView.adapter.openFile(pos);
							EventReporter.reportEvent(taskView.getContext(), "download_management_open_file", null, null);
						} else {
							taskView.togglePauseOrStart(item, pos);
							EventReporter.reportEvent(taskView.getContext(), "download_management_pause_or_start", null, null);
						}
                    }else{
                        taskView.confirmDelete(pos, item.getDownFileName());
                        EventReporter.reportEvent(taskView.getContext(), "download_management_delete_one", null, null);
                    }
                }   
            // The Enter and center case falls through to here, so those keys are reported as not
            // consumed.
            default:
                ret = false;
                break;
        }
        return ret;
    }

    final DownloadTaskView taskView;
}
