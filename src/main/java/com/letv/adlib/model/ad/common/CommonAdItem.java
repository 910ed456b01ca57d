/*
 * Device-neutral ad record. Converters build it from VAST data by setting its public fields
 * directly, with no validation.
 */
package com.letv.adlib.model.ad.common;

import java.util.ArrayList;

/**
 * 
 * @description:  适应多终端标准化的广告数据格式
 * @filename: com.letv.adlib.model.ad.common.CommonAdItem.java
 */
public class CommonAdItem {
	
	/**
	 * Stays null, and duration stays 0, when a linear creative has no media file.
	 */
	public AdExtraInfo extraInfo;
	/**
	 * 需要进行Post的参数，如视频广告的ClickData，是个JSON字符串
	 */
	public String AdParameters;
	/**
	 * 曝光URL的集合
	 */
	public ArrayList<String> ImpressionUrls;
	/**
	 * 广告资源URL，可能是视频的URL，也可能是图片的URL
	 */
	public String mediaFileUrl;
    /**
     * 广告资源类型
     */
	public String mediaFileType;
	/**
	 * 广告资源时长
	 */
	public int duration;
}
