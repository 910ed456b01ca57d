/*
 * Background task that turns a SimpleAdReqParams into common ads through AppAdDataService and
 * AdDataService. It then posts the list to the Handler from onPostExecute.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.exceptions.AdParamsException;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.AdDataService;
import com.letv.adlib.model.services.AppAdDataService;

import java.util.ArrayList;

public class GetAppAdDataTask extends
		AsyncTask<SimpleAdReqParams, Void, ArrayList<CommonAdItem>> {

	private Handler _handler;

	public GetAppAdDataTask(Handler adHandler) {
		_handler = adHandler;
	}

	@Override
	protected ArrayList<CommonAdItem> doInBackground(
			SimpleAdReqParams... reqParams) {
		// Only the first params object is read.
		SimpleAdReqParams reqParam = reqParams[0];
		ArrayList<CommonAdItem> adData = null;

		try {
			AppAdDataService<CommonAdItem> appDataSvc = new AppAdDataService<CommonAdItem>();
			// A missing clientInfo raises AdParamsException, which is logged so that the task
			// yields null instead of failing.
			adData = appDataSvc.getAdData(reqParam, new AdDataService());
		} catch (AdParamsException e) {
			Log.e("Get Ad Error: ", e.getMessage());
			e.printStackTrace();
		}
		return adData;
	}

	@Override
	protected void onPostExecute(final ArrayList<CommonAdItem> adData) {
		Log.v("Converted Data", "finished. Ads count: " + (adData == null ? 0 : adData.size()));

		// send ad to ad view handler
		Message msg = new Message();
		msg.obj = adData;
		// The handler receives null both on error and when there is no result, and the message's
		// what field stays 0.
		_handler.sendMessage(msg);
	}
}
