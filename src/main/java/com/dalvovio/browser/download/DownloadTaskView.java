/*
 * Custom layout that wraps the download ListView and its empty placeholder and serves as the hub
 * for list actions. It loads tasks from the DownloadManager singleton into a DownloadAdapter,
 * shows confirmation dialogs for clearing and deleting, and starts, pauses or queues tasks. The
 * key listener toggles two flags: inSelectMode enables the row highlight, and deleteMode makes
 * Enter delete instead of open or toggle. After a removal, onItemRemoved either shows the empty
 * state or rebuilds the adapter.
 */
package com.dalvovio.browser.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvovio.browser.ConfirmDialog;
import com.dalvovio.browser.R;
import com.dalvovio.browser.download.manager.DownloadManager;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.task.DownloadTask;
import com.dalvovio.browser.download.ui.DownloadItem;
import com.dalvovio.browser.view.ThreeButtonDialog;

import java.util.Vector;

@SuppressLint("ViewConstructor")
public class DownloadTaskView extends RelativeLayout{
    ListView listView;
    private Vector<DownloadTask> tasks;
    /**
     * Last position reported by the selection listener or by setSelectItem.
     */
    int selectedPosition;
    DownloadAdapter adapter;
    private DownloadManager downloadManager;
    boolean inSelectMode = false; 
    boolean deleteMode = false;
    private View root;
    /**
     * Set while a removal redraws the list, so selection callbacks don't overwrite the selected
     * position.
     */
    boolean ignoreSelection = false;
    private LinearLayout emptyView;
    DownloadActivity activity;
    Context context;
    public DownloadTaskView(Context context, DownloadActivity activity){
        super(context);
        this.activity = activity;
        this.context = context;
        initViews();
    }
    
    private void loadTasks(){
    	tasks = downloadManager.getTasks();
    	// The field is assigned before attachAdapters, which reads it back through this view.
    	adapter = new DownloadAdapter(this, tasks);
		 
		adapter.attachAdapters();
		listView.setAdapter(adapter);
    }
    private void initViews(){
    	root = LayoutInflater.from(context).inflate(R.layout.downloading_view, null);
    	addView(root);
        downloadManager = DownloadManager.getInstance();
        listView = root.findViewById(R.id.downloadTaskes);
        listView.setClickable(true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
         // Must be looked up before updateEmptyView runs.
         emptyView = root.findViewById(R.id.noTask);
        loadTasks();
       updateEmptyView();
         
        listView.setOnItemSelectedListener(new ItemSelectedListener(this));
        listView.setOnKeyListener(new KeyListener(this));        
    }

    /**
     * Also enables or disables the activity's clear button to match whether any rows exist.
     */
    private void updateEmptyView(){
        if (adapter.getCount() <= 0){
        	activity.setClearEnabled(false);
        	emptyView.setVisibility(View.VISIBLE);
        } else {
        	activity.setClearEnabled(true);
        	emptyView.setVisibility(View.INVISIBLE);
        }
    }
   
    
    /**
     * Focuses the list, enters select mode with delete mode off, then redraws every row.
     */
    public void refresh(){
        listView.requestFocus();
        inSelectMode = true;
        deleteMode = false;
        adapter.notifyDataSetChanged();
    }
    
    public boolean isListFocused(){
    	return listView.isFocused();
    }
    /**
     * A name that matches no row gives position -1; any exception is only logged.
     */
    public void setSelectItem(String key){
        try{
            if (adapter!=null){
				this.listView.requestFocus();
                selectedPosition = findItemPosition(key);
                listView.setSelection(selectedPosition);
                adapter.setSelectedIndex(selectedPosition);
                inSelectMode = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    public int findItemPosition(String key){
        // Scans from the end, so with duplicate names the highest index wins: for names a, b, a,
        // the result for a is 2.
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
        	DownloadItem item = (DownloadItem) adapter.getItem(i);
			if (item.getDownFileName().equals(key)) {
				return i;
			}
        }
        return -1;
    }
    
    void confirmClearAll() {

		// No dialog is shown for an empty list.
		if (adapter.getCount() == 0)
			return;

		ConfirmDialog dia = new ConfirmDialog(context, R.style.dialog);
		dia.setTitleRes(R.string.download_clear_title);
		dia.setPositiveButton(context.getResources().getText(R.string.ok), new ConfirmClearListener(this, dia));
		dia.setNegativeButton(context.getResources().getText(R.string.cancel), new CancelClearListener(this, dia));
		dia.prepare();
		dia.show();
	}
    
    final void clearAllTasks() {
	    // Always takes row 0 and re-reads the adapter field on each pass, since removeItem can
	    // swap in a rebuilt adapter. The file name is read first because the row is gone
	    // afterwards.
	    while (adapter.getCount() > 0) {			
			DownloadItem item = (DownloadItem) adapter.getItem(0);
			String fileName = item.getDownFileName();
			adapter.removeItem(0);
			DownloadFiles.deleteFile(fileName);			
		}
	}
    /**
     * Unfinished tasks get a two-button confirmation that removes the task and deletes its file.
     * Finished ones get a three-button dialog that chooses between deleting the file with the task
     * or removing the task only.
     */
    void confirmDelete(final int position, final String targetFileName) {
		DownloadItem item = (DownloadItem) adapter.getItem(position);
		// status 3: download finished, the file itself may be deleted as well
		if (item.getDownloadStatus() != 3) {
			ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
			dialog.setTitleRes(R.string.delete_task_tip);
			dialog.setMessageRes(R.string.delet_task_content);
			dialog.setPositiveButton(context.getResources().getText(R.string.ok), new ConfirmDeleteListener(this, position, targetFileName, dialog));
			dialog.setNegativeButton(context.getResources().getText(R.string.cancel), new CancelDeleteListener(this, dialog));
			dialog.prepare();
			dialog.show();
		} else {
			ThreeButtonDialog dialog = new ThreeButtonDialog(context, R.style.dialog);
			dialog.setTitle(R.string.delete_task);
			dialog.setFirstButton(R.string.delete_file_task, new ConfirmDeleteFileListener(this, position, targetFileName, dialog));
			dialog.setSecondButton(R.string.delete_task_only, new DeleteTaskOnlyListener(this, position, targetFileName, dialog));
			dialog.show();
		}
	}
    /**
     * Status 0 starts or queues, 1 pauses and 2 restarts; any other status, including finished 3
     * and waiting 4, is ignored.
     */
    void togglePauseOrStart(final DownloadItem item, final int position) {
		switch (item.getDownloadStatus()) {
		case 0: {
			// at most three tasks run at once, further ones are set to waiting
			if (downloadManager.getRunningCount() >= DownloadManager.MAX_RUNNING) {
				// The row becomes waiting and the manager is asked to queue it.
				adapter.setItemStatus(position, 4);
				downloadManager.addToWaitingQueue();

			} else {
				adapter.setItemStatus(position, 1);
			}

			break;
		}
		case 1:
			adapter.setItemStatus(position, 0);
			break;
		case 2:
			adapter.setItemStatus(position, 1);
			break;
		}
	}
    void onItemRemoved(final int pos)
	{
		// An empty list shows the placeholder and disables clear. Otherwise tasks are reloaded
		// into a fresh adapter and the row above the removed one is selected; for example,
		// removing row 3 selects row 2.
		if (adapter.getCount() <= 0)
		{
			updateEmptyView();
			
		}
		else
		{
			loadTasks();
			listView.setSelection(pos - 1);
			
		}
		// Cleared here so selection tracking resumes after markForRemoval set it.
		ignoreSelection=false;
	}

  
}
