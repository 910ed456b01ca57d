/*
 * Flat holder of ad identifiers copied out of VAST data, with a reference back to the AdData they
 * came from.
 */
package com.letv.adlib.model.ad.common;

import com.letv.adlib.model.ad.vast.AdData;

public class AdExtraInfo {
	public String adzone_id;//广告位
	public String id;
	public String order_id;
	public String order_item_id;
	public String cuepoint_type;
	public String area_id;
	public AdData vastAdData;//保留原Vast数据
}
