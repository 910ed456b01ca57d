package com.dalvovio.browser.suggestHomePage;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 视频信息类
 */
class VideoItem implements Serializable {

    public String id;// 视频ID
    public String title;// 视频名称
    public String description;// 视频描述
    public String url;// 视频URL
    public String imageUrl;// 视频截图的URL
    public byte[] imageData;// 视频截图
    /**
     * Decoded picture kept beside imageUrl and imageData; nothing in this class keeps the three in
     * step.
     */
    public Bitmap image;
    public String subtitle;// 视频子标题
    public Category category;// 视频分类
}
