/*
 * Builds one download row by inflating a layout into this RelativeLayout and filling it from a
 * DownloadTaskInfo. The constructor runs initViews() and then updateTexts(), so the view fields
 * exist before any text is written. As a DownloadTaskListener it reacts to start, progress,
 * failure, stop and completion by rewriting the status and size texts and the progress bar;
 * completion also asks the adapter to mark this row's position for removal. setStatus() keeps the
 * bar's value when the row pauses or fails and puts it back when the row is downloading again.
 * setFocusState() moves highlights and text colors between the content area and the delete button.
 */
package com.dalvovio.browser.download.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.download.DownloadAdapter;
import com.dalvovio.browser.download.task.DownloadFiles;
import com.dalvovio.browser.download.task.DownloadTaskListener;
import com.dalvovio.browser.download.task.DownloadTaskInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row in the download list. Status codes are 0 paused, 1 downloading, 2 failed, 3
 * completed and 4 waiting. Download events arrive through the listener methods and update the
 * texts and the progress bar.
 */
public class DownloadItem extends RelativeLayout implements DownloadTaskListener {
	

    private View rootView;
	private LinearLayout contentLayout;
	private ImageButton deleteButton;
	private View rightFocusView;
	private View leftFocusView;
	private TextView titleText, statusText, sizeText;
	private ImageView fileIcon;
	private Context context;
	/**
	 * Replaced in updateIcon() by the file type code; a code outside 0 to 5 leaves the icon
	 * background unset.
	 */
	private int iconType = 100;
	private DownloadTaskInfo downloadInfo;
	private DownloadAdapter adapter;
	/**
	 * Row index handed to the adapter's markForRemoval() on completion.
	 */
	private int position;
	private ProgressBar progressBar;
	/**
	 * Bar value saved when the row turns paused or failed and put back when it turns downloading.
	 */
	private int savedProgress;
	private int downloadStatus;
	public int getDownloadStatus() {
		return downloadStatus;
	}

	private boolean selectedRight = false;
	
	public void setIsSelectRight(boolean selectedRight) {
		this.selectedRight = selectedRight;
	}

	/**
	 * downloadStatus is assigned before initViews(), which reads it to choose between filling the
	 * progress bar and hiding it.
	 */
	public DownloadItem(Context context, DownloadTaskInfo downloadInfo,int downloadStatus, int position) {
		super(context);
		this.downloadStatus = 1;
		this.context = context;
		this.downloadInfo = downloadInfo;
		this.downloadStatus = downloadStatus;
		this.position = position;
		initViews();
		updateTexts();
	}
	
	public String getDownFileName(){
		return downloadInfo.fileName;
	}
	
	public void setAdapter(DownloadAdapter adapter){
		this.adapter = adapter;
	}
	
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	
	/**
	 * Sizes come from downloadInfo, not from the argument; the primary and secondary bar get the
	 * same percentage.
	 */
	public void setProgress(int percentage){
		sizeText.setText(DownloadFiles.formatSize(downloadInfo.downloadedSize) + "/" + DownloadFiles.formatSize(downloadInfo.totalSize));
		progressBar.setProgress(percentage);
    	progressBar.setSecondaryProgress(percentage);
	}

	/**
	 * Status 4 has no case here, so a waiting row keeps the text setStatus() wrote in initViews();
	 * a completed row shows the total alone rather than downloaded/total.
	 */
	private void updateTexts() {
		titleText.setText(downloadInfo.fileName);
		if(downloadInfo.totalSize > 0){
			sizeText.setText(DownloadFiles.formatSize(downloadInfo.downloadedSize) + "/" + DownloadFiles.formatSize(downloadInfo.totalSize));
		}
		else{
			sizeText.setText(DownloadFiles.formatSize(downloadInfo.downloadedSize) + "/" +  getResources().getString(R.string.unknown));
		}
		switch (downloadStatus) {
		case 0: // paused
			statusText.setText(context.getResources().getString(R.string.pause_content));
			break;
		case 1: // downloading
			statusText.setText(context.getResources().getString(R.string.downloading_content));
			break;
		case 2: // failed
			statusText.setText(context.getResources().getString(R.string.downloadfailed_content));
			break;
		case 3: // completed
			if(downloadInfo.totalSize > 0){
				sizeText.setText(DownloadFiles.formatSize(downloadInfo.totalSize));
			}
			else{
				sizeText.setText(getResources().getString(R.string.unknown));
			}
			statusText.setText(context.getResources().getString(R.string.complete_title));
			break;
		}
	}

	private void initViews() {
        rootView =  LayoutInflater.from(context).inflate(R.layout.download_item, null);
        contentLayout = rootView.findViewById(R.id.contentLayout);
		deleteButton = rootView.findViewById(R.id.deleteIcon);
		rightFocusView = rootView.findViewById(R.id.right_focus);
		leftFocusView = rootView.findViewById(R.id.left_focus);
		titleText = rootView.findViewById(R.id.title_txt);
		statusText = rootView.findViewById(R.id.status_txt);
		sizeText = rootView.findViewById(R.id.size_txt);
		fileIcon = rootView.findViewById(R.id.file_sort);

		progressBar = rootView.findViewById(R.id.progressBar);
		if(downloadStatus != 3){
			// Percent from the stored sizes, e.g. 300 of 1200 bytes gives 25; float division keeps
			// it from truncating to 0.
			setProgress((int)((float)downloadInfo.downloadedSize / downloadInfo.totalSize * 100));
		}
		else{
			progressBar.setVisibility(View.INVISIBLE);
		}

		getYear();

		updateIcon();
		setStatus(downloadStatus, false);
        addView(rootView);
	}
	
	/**
	 * Midnight today in local time: formats now, keeps the date before '-', and parses it back
	 * with 00:00:00; falls back to now if parsing fails.
	 */
	private long getToday(){
		long day;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String currentTime = simpleDateFormat.format(date);
	    String regex = "-";
	    String[] parts = currentTime.split(regex);
	    String currentDate = parts[0];
        String midnightText = currentDate + "-00:00:00";
        try {
        	day = simpleDateFormat.parse(midnightText).getTime();
		} catch (Exception e) {
			day = System.currentTimeMillis();
			e.printStackTrace();
		}
		return  day;
	}
	
	private long getYear(){
		long year;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String currentTime = simpleDateFormat.format(date);
	    String regex = "-";
	    String[] parts = currentTime.split(regex);
	    String currentDate = parts[0];
	    // The year is the text before the first '.', so a date part yyyy.MM.dd becomes
	    // yyyy.01.01-00:00:00, midnight on the first day of the year; a parse failure falls back
	    // to now.
	    int pos = currentDate.indexOf(".");
	    String currentYear = currentDate.substring(0, pos);
        String years = currentYear+ ".01.01-00:00:00";
        try {
        	year = simpleDateFormat.parse(years).getTime();
		} catch (Exception e) {
			year = System.currentTimeMillis();
			e.printStackTrace();
		}
        return year;
	}

	private void updateIcon() {
		iconType = DownloadFiles.getFileType(DownloadFiles.getExtension(downloadInfo.fileName));
		switch (iconType) {
		case 1: // audio
			fileIcon.setBackgroundResource(R.drawable.music_default_download);
			break;
		case 4: // image
			fileIcon.setBackgroundResource(R.drawable.picture_default_download);
			break;
		case 2: // video
			fileIcon.setBackgroundResource(R.drawable.video_default_download);
			break;
		case 3: // apk
			fileIcon.setBackgroundResource(R.drawable.apk_default_download);
			break;
		case 5: // document
			fileIcon.setBackgroundResource(R.drawable.txt_default_download);
			break;
		case 0: // unknown
			fileIcon.setBackgroundResource(R.drawable.unknown_default_download);
			break;
		}
	}

	private void showDeleteClickIcon() {
		deleteButton.setImageResource(R.drawable.icon_delete_click);
	}

	private void showDeleteIcon() {
		deleteButton.setImageResource(R.drawable.ic_download_delete);
	}

	private void hideDeleteIcon() {
		deleteButton.setImageResource(R.drawable.ic_download_delete);
	}

	/**
	 * White texts mark focus on the content; unfocused or delete-focused rows use the dark grey
	 * colors.
	 */
	private void setTextColors(boolean isFocus) {
		if (isFocus) {
			titleText.setTextColor(Color.WHITE);
			sizeText.setTextColor(Color.WHITE);
			statusText.setTextColor(Color.WHITE);
		} else {
			titleText.setTextColor(Color.parseColor("#333333"));
			sizeText.setTextColor(Color.parseColor("#666666"));
			statusText.setTextColor(Color.parseColor("#666666"));
		}
	}

	/**
	 * Delete focus shows the pressed delete icon and the right highlight with dark texts; content
	 * focus shows the left highlight with white texts; no focus hides both highlights.
	 */
	public void setFocusState(boolean isFocus, boolean focusInDelete) {
		
		if (isFocus) {

			if (focusInDelete) {
				showDeleteClickIcon();
				setTextColors(false);
				rightFocusView.setVisibility(View.VISIBLE);
				leftFocusView.setVisibility(View.INVISIBLE);
			} else {
				showDeleteIcon();
				setTextColors(true);
				rightFocusView.setVisibility(View.INVISIBLE);
				leftFocusView.setVisibility(View.VISIBLE);
			}
		} else {
			hideDeleteIcon();
			setTextColors(false);
			rightFocusView.setVisibility(View.INVISIBLE);
			leftFocusView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Content taps and delete taps go to separate listeners, set on the inner content layout and
	 * the delete button rather than on this view.
	 */
	public void setClickListeners(OnClickListener contentListener,
			OnClickListener deleteListener) {

		contentLayout.setOnClickListener(contentListener);
		deleteButton.setOnClickListener(deleteListener);
	}
	
	/**
	 * Status 3 has no case, so it only updates the stored status; failed also clears the secondary
	 * progress, and a later downloading state restores the value saved by a pause or failure.
	 */
	public void setStatus(int downloadStatus,boolean isExternalDownload){
		this.downloadStatus = downloadStatus;
		switch (downloadStatus) {
		case 0: // paused
			statusText.setText(context.getResources().getString(R.string.pause_content));
			savedProgress = progressBar.getProgress();
			progressBar.setProgress(0);
			break;
		case 1: // downloading
			statusText.setText(context.getResources().getString(R.string.downloading_content));
			progressBar.setProgress(savedProgress);
			break;
		case 2: // failed
			statusText.setText(context.getResources().getString(R.string.downloadfailed_content));
			savedProgress = progressBar.getProgress();
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
			break;
		case 4: // waiting
			statusText.setText(context.getResources().getString(R.string.download_waiting));
			break;
		}
	}

	@Override
	public void onDownloadStart() {
		this.setStatus(1, false);
	}

	@Override
	public void onDownloadComplete() {
		// Hands removal to the adapter by position; downloadStatus stays unchanged and the
		// progress bar stays visible.
		adapter.markForRemoval(position);
		if(downloadInfo.totalSize > 0){
			sizeText.setText(DownloadFiles.formatSize(downloadInfo.totalSize));
		}
		else{
			sizeText.setText(getResources().getString(R.string.unknown));
		}
		statusText.setText(context.getResources().getString(R.string.complete_title));
	}

	@Override
	public void onDownloadPause() {
	}

	@Override
	public void onDownloadResume() {
	}

	@Override
	public void onDownloadFailed() {
		this.setStatus(2, false);
	}

	@Override
	public void onDownloadCancel() {
	}

	@Override
	public void onProgressChanged(int downloadedSize, int percentage,int speed, String speedUnit) {
		// Ticks are ignored while paused, so the bar emptied by setStatus(0) is not refilled.
		if (downloadStatus == 0) {
			return;
		}
		statusText.setText(DownloadFiles.formatSize(speed) + "/s");
		// -1 means no percentage exists, so both bars are held at 0.
		if(percentage != -1){
			progressBar.setProgress(percentage);
	    	progressBar.setSecondaryProgress(percentage);
		}
		else{
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
		}
		if(downloadInfo.totalSize > 0){
			sizeText.setText(DownloadFiles.formatSize(downloadedSize) + "/" + DownloadFiles.formatSize(downloadInfo.totalSize));
		}
		else{
			sizeText.setText(DownloadFiles.formatSize(downloadedSize) + "/" +  getResources().getString(R.string.unknown));
		}
	}

	@Override
	public void onDownloadStop() {
		// A stop is shown the same as a failure, as status 2.
		this.setStatus(2, false);
	}
}
