/*
 * Fetches common ads from a prepared AdReqParam on a background thread, using a new AdDataService.
 * It then posts the resulting list, which may be null, to the given Handler as a Message's obj.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.services.AdDataService;

import java.util.ArrayList;

public class GetAdDataTask extends AsyncTask<AdReqParam, Void, ArrayList<CommonAdItem>> {

	private Handler _handler;

	public GetAdDataTask(Handler adHandler) {
		_handler = adHandler;
	}

	@Override
	protected ArrayList<CommonAdItem> doInBackground(AdReqParam... reqParams) {
		// Only the first parameter is read, so at least one must be passed.
		AdReqParam reqParam = reqParams[0];
		AdDataService adDataSvc = new AdDataService();
		return adDataSvc.getAdData(reqParam);
	}

	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> adData) {
		Log.v("Converted Data", "finished. Ads count: " + (adData == null ? 0 : adData.size()));

		// send ad to ad view handler
		Message msg = new Message();
		msg.obj = adData;
		_handler.sendMessage(msg);
	}
}
