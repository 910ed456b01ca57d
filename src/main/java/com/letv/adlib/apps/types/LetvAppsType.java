/*
 * Plain enum of four constants that carries no data or behaviour of its own.
 */
package com.letv.adlib.apps.types;

/**
 * 所属应用列表
 */
public enum LetvAppsType {
	DEFAULT,
	LETV_VIDEO,
	DAKA,
	TV
}
