/*
 * Follows the app ad task's flow but uses TVPosterAdService, so the Handler receives a
 * PosterAdItem list or null.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.adlib.model.ad.tv.PosterAdItem;
import com.letv.adlib.model.exceptions.AdParamsException;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.AppAdDataService;
import com.letv.adlib.model.services.TVPosterAdService;

import java.util.ArrayList;

public class GetTVPosterAdTask extends
		AsyncTask<SimpleAdReqParams, Void, ArrayList<PosterAdItem>> {

	private Handler _handler;

	public GetTVPosterAdTask(Handler adHandler) {
		_handler = adHandler;
	}

	@Override
	protected ArrayList<PosterAdItem> doInBackground(
			SimpleAdReqParams... reqParams) {
		SimpleAdReqParams reqParam = reqParams[0];
		ArrayList<PosterAdItem> adData = null;
		try {
			AppAdDataService<PosterAdItem> appDataSvc = new AppAdDataService<PosterAdItem>();
			// Ark 283 and the Page cue point are chosen only when clientInfo.deviceType is
			// non-null and azType equals the poster zone value.
			adData = appDataSvc.getAdData(reqParam, new TVPosterAdService());
		} catch (AdParamsException e) {
			Log.e("Get Ad Error: ", e.getMessage());
			e.printStackTrace();
		}
		return adData;
	}

	@Override
	protected void onPostExecute(ArrayList<PosterAdItem> adData) {
		// send ad to ad view handler
		Message msg = new Message();
		// Unlike the other tasks, nothing is logged here, and a null list reaches the handler
		// unchanged.
		msg.obj = adData;
		_handler.sendMessage(msg);
	}
}
