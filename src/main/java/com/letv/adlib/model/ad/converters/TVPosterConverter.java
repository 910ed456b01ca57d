/*
 * Maps each ad in a VASTInfo to a PosterAdItem for TV posters, using the first non-linear item of
 * the first creative. The poster JSON is the AdParameters content as it is, and the ad zone and id
 * are copied next to the extra info.
 */
package com.letv.adlib.model.ad.converters;

import com.letv.adlib.model.ad.tv.PosterAdItem;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.VASTInfo;

import java.util.ArrayList;

/**
 * 
 * @description: 目前TV用到的适应海报的数据格式，进行转换
 * @filename: com.letv.adlib.model.ad.converters.TVPosterConverter.java
 */
public class TVPosterConverter {

	/**
	 * Every ad must have InLine, a first creative with NonLinearAds and at least one item. Unlike
	 * CommonDataConverter, no ad is skipped.
	 */
	public static ArrayList<PosterAdItem> convert(VASTInfo info) {
		int adsLength = info.adDatas.size();
		ArrayList<PosterAdItem> items = new ArrayList<PosterAdItem>(adsLength);
		for(int i=0;i<adsLength;i++){
			AdData adData =info.adDatas.get(i);
			PosterAdItem item = new PosterAdItem();
			NonLinearAd ad = adData.InLine.Creatives.get(0).NonLinearAds.items.get(0);
			item.posterJsonStr = ad.adParameters.content;
			item.adzone_id = ad.adzone_id;
			item.id = adData.id;
			item.extraInfo = AdConverterUtil.parseExtraInfo(adData, ad, info);
			items.add(item);
		}
		return items;
	}

}
