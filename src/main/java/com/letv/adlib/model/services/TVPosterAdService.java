/*
 * Fetches TV poster ads through BaseAdService and converts the parsed VAST data into PosterAdItem
 * objects with TVPosterConverter.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.model.ad.converters.TVPosterConverter;
import com.letv.adlib.model.ad.tv.PosterAdItem;
import com.letv.adlib.model.ad.vast.VASTInfo;

import java.util.ArrayList;

public class TVPosterAdService extends BaseAdService<PosterAdItem> {

	@Override
	ArrayList<PosterAdItem> convertAdData(VASTInfo data) {
		return TVPosterConverter.convert(data);
	}

}
