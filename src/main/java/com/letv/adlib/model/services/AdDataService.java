/*
 * Fetches ads through the shared HTTP and parsing path of BaseAdService, then turns the parsed
 * VAST data into a CommonAdItem list with CommonDataConverter.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.converters.CommonDataConverter;
import com.letv.adlib.model.ad.vast.VASTInfo;

import java.util.ArrayList;

public class AdDataService extends BaseAdService<CommonAdItem> {

	@Override
	ArrayList<CommonAdItem> convertAdData(VASTInfo data) {
		return CommonDataConverter.convert(data);
	}

}
