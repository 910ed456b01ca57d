/*
 * Keys for FilmTvHomeView's dataMap, one per loaded data set.
 */
package com.dalvovio.browser.suggestHomePage;

/**
 * 首页数据类型
 */
public enum HomeDataType {
	SPECIAL, CATEGORY, HOT
}
