/*
 * Converts a parsed VASTInfo into CommonAdItem objects, one for each ad that has InLine data, kept
 * in the order of info.adDatas. convert walks the ads and hands each one to GetCommonAd.
 * GetCommonAd reads only the first creative, prefers its non-linear part over the linear one, and
 * fills the ids through AdConverterUtil.
 */
package com.letv.adlib.model.ad.converters;

import android.util.Log;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.Creative;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.MediaFile;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.VASTInfo;

import java.util.ArrayList;

/**
 * 
 * @description: 为了兼容多终端数据格式的统一，进行转换
 * @filename: com.letv.adlib.model.ad.converters.CommonDataConverter.java
 */
public class CommonDataConverter {

	/**
	 * info.adDatas must be non-null; an empty list gives an empty result.
	 */
	public static ArrayList<CommonAdItem> convert(VASTInfo info) {
		int adsLength = info.adDatas.size();
		ArrayList<CommonAdItem> items = new ArrayList<CommonAdItem>(adsLength);
		for (int i = 0; i < adsLength; i++) {
			AdData adData = info.adDatas.get(i);
			// Ads without InLine are logged and skipped, so the result can be shorter than
			// adDatas.
			if (adData.InLine == null) {
				Log.e("错误", "没有广告数据 line 30");
				continue;
			}
			CommonAdItem item = GetCommonAd(adData, info);
			items.add(item);
		}
		return items;
	}

	private static CommonAdItem GetCommonAd(AdData data, VASTInfo info) {
		// 假设下面只有一个Creative，就算有多个也只再取第一个
		Creative creative = data.InLine.Creatives.get(0);

		CommonAdItem item = new CommonAdItem();
		// When a creative has both parts, only the non-linear one is used.
		if (creative.NonLinearAds != null) {
			NonLinearAd nonLinearAd = creative.NonLinearAds.items.get(0);
			item.AdParameters = nonLinearAd.adParameters.content;
            item.ImpressionUrls = data.InLine.GetImpressions();
            item.mediaFileUrl = nonLinearAd.staticResource.url;
            item.mediaFileType = nonLinearAd.staticResource.creativeType;
            // minSuggestedDuration must be a decimal integer string, for example "15" gives 15.
            // Anything else throws NumberFormatException, which leaves convert.
            item.duration = Integer.parseInt(nonLinearAd.minSuggestedDuration);
            item.extraInfo = AdConverterUtil.parseExtraInfo(data, nonLinearAd, info);
		} else if (creative.Linear != null) {
			LinearAd linearAd = creative.Linear;
			item.AdParameters = linearAd.adParameters.content;
			item.ImpressionUrls = data.InLine.GetImpressions();

			// With no media file, the item keeps only its parameters and impressions.
			if (linearAd.MediaFiles.size() > 0) {
				// 假设只去第一个视频，就算有多个也只再取第一个
				MediaFile mediaFile = linearAd.MediaFiles.get(0);
				item.mediaFileType = mediaFile.type;
				item.mediaFileUrl = mediaFile.fileURL;
				// Duration must likewise parse as an integer, for example "30" gives 30.
				item.duration = Integer.parseInt(linearAd.Duration);
				item.extraInfo =AdConverterUtil.parseExtraInfo(data, linearAd, info);
			}
		}

		return item;
	}
}
