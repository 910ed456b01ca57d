/*
 * Holds the inputs that AppAdDataService turns into an ad request: client info, zone type and
 * endpoint.
 */
package com.letv.adlib.model.request;

import com.letv.adlib.model.video.ClientInfo;

public class SimpleAdReqParams {
	public ClientInfo clientInfo;
	public String azType;
	public Boolean isSaveAdData = false;
	public String apiEndpoint;
}
