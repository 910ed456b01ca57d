/*
 * Holds one play-history record in memory and converts it into ContentValues for the
 * play_history_db table. Its fields are write-only through setters, and toContentValues is the
 * only way data leaves the object. The keys it writes are the table's column names; _id is
 * omitted, so an insert gets a new id. PlayHistoryStore passes the result to the provider's
 * insert.
 */
package com.dalvovio.browser.playhistory.data;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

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
     * Stored in the prev_total_time INTEGER column.
     */
    private int prevTotalTime;
    /**
     * A String here, matching the TEXT type of the total_time column.
     */
    private String totalTime;
    private long saveTime;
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

    /** This item as a play_history_db row; the capture is stored as PNG bytes. */
    ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("current_format", currentFormat);
        values.put("current_play_time", currentPlayTime);
        values.put("current_part", currentPart);
        values.put("current_part_time", currentPartTime);
        values.put("prev_total_time", prevTotalTime);
        values.put("total_time", totalTime);
        values.put("save_time", saveTime);
        // With no capture, the video_capture key is left out, so an inserted row stores NULL
        // there.
        if (videoCapture != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            videoCapture.compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put("video_capture", png.toByteArray());
        }
        return values;
    }
}
