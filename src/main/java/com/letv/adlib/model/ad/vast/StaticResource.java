/*
 * Pairs a resource URL with its type string. The JSON parser derives the type from the URL through
 * MediaTypeUtil.
 */
package com.letv.adlib.model.ad.vast;

/**
 * 
 * @description: 通用的广告静态资源，比如图片，可能是多终端标准化用的，和VASTData没什么直接关系
 * @filename: com.letv.adlib.model.ad.vast.StaticResource.java
 */
public class StaticResource {
	/**
	 * 资源URL
	 */
	public String url;
	/**
	 * 资源类型
	 */
	public String creativeType;

	public StaticResource(String url, String creativeType) {
		super();
		this.url = url;
		this.creativeType = creativeType;
	}

}
