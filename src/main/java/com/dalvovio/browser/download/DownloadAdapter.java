/*
 * List adapter that pairs each download task from the manager with a DownloadItem row view at the
 * same index. Row clicks and status changes go back through the task view, which owns the dialogs
 * and, after removals, rebuilds the adapter from the manager's tasks. Row highlighting follows
 * selectedIndex together with the task view's select and delete modes.
 */
package com.dalvovio.browser.download;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dalvovio.browser.R;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.task.DownloadTask;
import com.dalvovio.browser.download.ui.DownloadItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DownloadAdapter extends BaseAdapter{
	final DownloadTaskView taskView;
	/**
	 * Kept index-aligned with tasks: item i is built from task i and bound to it.
	 */
	List<DownloadItem> items = new ArrayList<DownloadItem>();
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedIndex = -1;
	Vector<DownloadTask> tasks;
	public DownloadAdapter(DownloadTaskView view, Vector tks){
		taskView = view;
		tasks = tks;
		for(int i=0; i< tasks.size(); i++){
			DownloadItem item = new DownloadItem(taskView.context, tasks.get(i).taskInfo, tasks.get(i).status, i);
			tasks.get(i).bindItem(item);
			items.add(item);
		}
	}
	
	/**
	 * Must run after taskView.adapter has been set to this instance, since each item receives the
	 * adapter read from the task view.
	 */
	public void attachAdapters()
	{
		for(int i=0; i< tasks.size(); i++)
			items.get(i).setAdapter(taskView.adapter);
	}
	public int getCount() {		
		return items.size();
	}
	
	public void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
	}
	 
	final void openFile(final int position) {
		// Shows a toast instead of opening when the file is missing or starting the open intent
		// throws.
		if (items != null && items.get(position) != null) {
			if (DownloadFiles.exists(items.get(position).getDownFileName())) {
				try {
					Intent intent = DownloadFiles.getOpenIntent(items.get(position)
							.getDownFileName());
					taskView.context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(
							taskView.context,
							taskView.context.getResources().getString(
									R.string.file_cannot_open),
									Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(taskView.context,
						taskView.context.getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Status 1 starts a task from 0 or restarts it from 2. If the restart fails, the row is left
	 * untouched. Status 0 pauses, and status 4 sets the task waiting.
	 */
	public void setItemStatus(final int pos, int status) {
		if (items == null || items.get(pos) == null) {
			return;
		} else {
			switch (status) {
			case 1:
				if (tasks.get(pos).status == 0) {
					tasks.get(pos).start();
					items.get(pos).setDownloadStatus(status);
				} else if (tasks.get(pos).status == 2) {
					if (tasks.get(pos).restart()) {
						this.notifyDataSetChanged();
					} else {
						return;
					}
				}
				break;
			case 0:
				tasks.get(pos).pause();
				items.get(pos).setDownloadStatus(status);
				break;
			case 4:
				tasks.get(pos).status = status;
				items.get(pos).setDownloadStatus(status);
				break;
			}
		}
		
		// Reached for every path except a failed restart, including unlisted codes. The row's
		// displayed status therefore becomes the requested code even when the task itself was not
		// changed.
		items.get(pos).setStatus(status, true);
		
	}

	public void removeItem(int position) {
		// An out-of-range position skips removal, but the task view is still notified below.
		if (tasks.size() >= position + 1 && tasks.get(position) != null
				&& items.get(position) != null) {
			tasks.get(position).remove();
			
			items.remove(position);
		}
		
		// When rows remain, this reloads tasks into a new adapter on the task view, so this
		// instance may no longer be the one on screen.
		taskView.onItemRemoved(position);
		this.notifyDataSetChanged();
		
    }
	/**
	 * Updates the free-space text and suppresses selection callbacks while the list redraws;
	 * onItemRemoved clears that flag again.
	 */
	public void markForRemoval(final int position)
	{
		taskView.activity.updateSpaceText();
		
		if (tasks != null && position < tasks.size() 
				&& tasks.get(position) != null
				&& items.get(position) != null)
		{
			taskView.ignoreSelection = true;
			this.notifyDataSetChanged();
		}
		taskView.onItemRemoved(selectedIndex);		
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so positions are the only identity used.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
	    // The DownloadItem itself is the row view, so convertView is not used and the click
	    // listeners are rebuilt with the current position on each bind.
	    final DownloadItem item = items.get(position);
	    item.setIsSelectRight(taskView.deleteMode);
	    item.setClickListeners(new OpenOrToggleListener(this, item, position), new DeleteOneListener(this, position, item));
	    // A row is drawn focused only in select mode and only when it matches selectedIndex;
	    // deleteMode is passed along in every case.
	    if (taskView.inSelectMode){
	        if (selectedIndex == position){
	            item.setFocusState(true, taskView.deleteMode);
	        }else{
	            item.setFocusState(false, taskView.deleteMode);
	        }
	    }else{
	        item.setFocusState(false, taskView.deleteMode);
	    }
	    return item;
	}
}
