package com.letv.adlib.model.ad.vast;

/**
 * offset stays null when the JSON entry has no offset.
 */
public class Tracking {
	/**
	 * play 开始播放，pause 暂停，rewind 快退
	 * resume 再次开始播放
	 * fullscreen 点击了全屏按钮（原生不黑边）
	 * mute 点击静音按钮
	 * close 点击关闭按钮
	 */
	public String event;
	/**
	 * 触发事件时，当前播放时间 END表示播放结束，play-percent表示播放到x%的时间。
	 * 其中start、firstQuarter也是百分比表现形式
	 * 可能的取值示例：00:03:00 | 100% | START| firstQuarter | thirdQuarter | END ...
	 */
	public String offset;
	/**
	 * 对应的URL
	 */
	public String url;
}
