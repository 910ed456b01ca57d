package com.dalvovio.browser.playhistory.data;

import android.graphics.Bitmap;

/**
 * Holds one play history record. Each field matches a column in play_history_db.
 */
public class PlayHistoryItem {


    /*

    * url 页面地址
    * title 页面标题
    * currentFormat 当前格式
    * currentPlayTime 当前播放总时长
    * currentPart 上次播放视频集数
    * currentPartTime 上次播放视频集数进度
    * totalTime 总时长
    * saveTime 保存时间
    * videoCapture 视频截图

    * */
    private String url;
    private String title;
    private String currentFormat;
    private int currentPlayTime;
    private int currentPart;
    private int currentPartTime;
    /**
     * This field is not described in the comment above, but it maps to the prev_total_time INTEGER
     * column.
     */
    private int prevTotalTime;
    /**
     * This is a String to match the TEXT type of total_time, unlike the int time fields.
     */
    private String totalTime;
    /**
     * This maps to save_time, which is declared LONG in the table.
     */
    private long saveTime;
    /**
     * This maps to the video_capture BLOB column, so it must be converted to and from bytes for
     * storage.
     */
    private Bitmap videoCapture;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setVideoCapture(Bitmap videoCapture) {
        this.videoCapture = videoCapture;
    }

    public void setCurrentPart(int currentPart) {
        this.currentPart = currentPart;
    }

    public void setCurrentPartTime(int currentPartTime) {
        this.currentPartTime = currentPartTime;
    }

    public void setPrevTotalTime(int prevTotalTime) {
        this.prevTotalTime = prevTotalTime;
    }

    public void setCurrentFormat(String currentFormat) {
        this.currentFormat = currentFormat;
    }
}
