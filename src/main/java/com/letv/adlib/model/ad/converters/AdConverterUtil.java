/*
 * Builds an AdExtraInfo for one ad. The ids come from an AdData, the ad zone from either a
 * non-linear or a linear creative, and the area from the enclosing VASTInfo. The two overloads
 * differ only in which creative type supplies adzone_id. Each call returns a new object that holds
 * the same AdData reference.
 */
package com.letv.adlib.model.ad.converters;

import com.letv.adlib.model.ad.common.AdExtraInfo;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.VASTInfo;

public class AdConverterUtil {
	/**
	 * All three arguments must be non-null, since each is dereferenced at once; a null one throws
	 * NullPointerException.
	 */
	public static AdExtraInfo parseExtraInfo(AdData adData,NonLinearAd nonLinearAd,VASTInfo vastInfo){
		AdExtraInfo adExtraInfo = new AdExtraInfo();
		adExtraInfo.adzone_id = nonLinearAd.adzone_id;
		adExtraInfo.cuepoint_type = adData.cuepoint_type;
		adExtraInfo.id = adData.id;
		adExtraInfo.order_id = adData.order_id;
		adExtraInfo.order_item_id = adData.order_item_id;
		adExtraInfo.area_id = vastInfo.area_id;
		adExtraInfo.vastAdData = adData;
		return adExtraInfo;
	}
	public static AdExtraInfo parseExtraInfo(AdData adData,LinearAd linearAd,VASTInfo vastInfo){
		AdExtraInfo adExtraInfo = new AdExtraInfo();
		adExtraInfo.adzone_id = linearAd.adzone_id;
		adExtraInfo.cuepoint_type = adData.cuepoint_type;
		adExtraInfo.id = adData.id;
		adExtraInfo.order_id = adData.order_id;
		adExtraInfo.order_item_id = adData.order_item_id;
		adExtraInfo.area_id = vastInfo.area_id;
		adExtraInfo.vastAdData = adData;
		return adExtraInfo;
	}
}
