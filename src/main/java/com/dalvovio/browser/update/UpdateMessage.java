package com.dalvovio.browser.update;

import java.io.Serializable;

/**
 * 更新信息封装类
 *
 */
public class UpdateMessage implements Serializable {

	/** 升级类型：0 不用升级， 1 提示升级， 2 强制升级 */
	private int level;

	/** 版本号 */
	private String version;

	/** 描述信息,用于版本升级提示 */
	private String note;

	/** APK下载地址 */
	private String url;

	/**
	 * 获取升级类型
	 *
	 * @return 类型获取结果
	 */
	public int getLevel() {
		// 0 means no upgrade, 1 means an optional prompt and 2 means a forced upgrade. Other
		// values are ignored by UpdateCheckThread.
		return level;
	}

	/**
	 * 设置升级类型
	 *
	 * @param level
	 *        	the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 获取版本号
	 *
	 * @return 版本号获取结果
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 设置版本号
	 *
	 * @param version
	 *        	the version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 获取升级描述信息
	 *
	 * @return 描述信息获取结果
	 */
	public String getNote() {
		return note;
	}

	/**
	 * 设置升级描述信息
	 *
	 * @param note
	 *        	升级描述信息
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * 获取APK下载地址
	 *
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置APK下载地址
	 *
	 * @param url
	 *        	APK下载地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// The level is printed under the label "info".
		return "UpdateMessage [info=" + level + ", version=" + version + ", note=" + note + ", url=" + url + "]";
	}
}
