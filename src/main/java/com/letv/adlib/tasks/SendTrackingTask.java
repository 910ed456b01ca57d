package com.letv.adlib.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.letv.adlib.model.ad.common.AdExtraInfo;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.request.TrackingReqArkInfo;
import com.letv.adlib.model.request.TrackingReqParam;
import com.letv.adlib.model.services.AdTrackingService;
import com.letv.adlib.model.utils.TrackingVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends each impression URL of an ad item from a background thread, one after another in list
 * order. URLs containing the ark tracking path also get ark fields: fixed flags, a timestamp, a
 * comma-joined data string and a CRC signature from TrackingVerifyUtil. The task's result is
 * always an empty string, which onPostExecute only logs.
 */
public class SendTrackingTask extends AsyncTask<CommonAdItem, Void, String> {

	private Activity _activity;

	public SendTrackingTask(Activity activity) {
		_activity = activity;
	}

	@Override
	protected String doInBackground(CommonAdItem... params) {
		CommonAdItem adItem = params[0];
		// ImpressionUrls must be non-null, while extraInfo is read only for ark URLs.
		int count = adItem.ImpressionUrls.size();
		AdExtraInfo extraInfo = adItem.extraInfo;
		for (int i = 0; i < count; i++) {
			TrackingReqParam trReqParam = new TrackingReqParam();
			trReqParam.trackingURL = adItem.ImpressionUrls.get(i);
			
			// Other URLs are sent with no arkInfo attached.
			if (trReqParam.trackingURL.contains("ark.letv.com/t")) {
				TrackingReqArkInfo trArkInfo = new TrackingReqArkInfo();
				trReqParam.arkInfo = trArkInfo;
				trArkInfo.rt = "1";
				trArkInfo.oid = extraInfo.order_item_id;
				trArkInfo.im = "1";
				trArkInfo.cuid = "mac_addr";

				trArkInfo.t = this.getTrackingTimeStamp();
				trArkInfo.data = this.getTrackingData(adItem, extraInfo);

				// signature is computed over the data before URL encoding
				trArkInfo.s = TrackingVerifyUtil.genCRCStr(trArkInfo);

				try {
					// If encoding throws, data is left in its unencoded form.
					trArkInfo.data = URLEncoder.encode(trArkInfo.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			AdTrackingService.sendTracking(trReqParam);
		}

		return "";
	}
	
	private String getTrackingTimeStamp() {
		return "1380529981";
	}

	private String getTrackingData(CommonAdItem adItem, AdExtraInfo extraInfo) {
		// Joins eight fields with commas; for example, adzone 1, area 2 and order_id 9 give
		// "1,2,283,uuu,9,,," because the last three fields are empty.
		String adzone_id = extraInfo.adzone_id;
		String area_id = extraInfo.area_id;
		String ark = "283";
		String user_uuid = "uuu";
		String order_item_id = extraInfo.order_id;
		String host_app_id = "";
		String activity_id = "";
		String mobile_id = "";

		StringBuilder trData = new StringBuilder();
		trData.append(adzone_id).append(",").append(area_id).append(",")
				.append(ark).append(",").append(user_uuid).append(",")
				.append(order_item_id).append(",").append(host_app_id)
				.append(",").append(activity_id).append(",").append(mobile_id);
		return trData.toString();
	}

	@Override
	protected void onPostExecute(final String result) {
		Log.v("tracking finished.", result);
	}
}
