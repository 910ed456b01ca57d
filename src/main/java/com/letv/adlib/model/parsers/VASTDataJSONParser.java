/*
 * Parses a JSON VAST response from a stream into a VASTInfo tree. parseAd reads the whole stream
 * as text, reads the vast attributes, then passes the Ad array to parseAdList. parseAdList builds
 * one AdData per entry through parseInLine, which calls parseLinearAd and parseNonLinearAds for
 * each creative. Checked IO and JSON failures at the top level are rethrown unchanged through
 * sneakyThrow without being declared. A JSON failure inside one ad only drops that ad. Every
 * AdData keeps a reference to the shared VASTInfo.
 */
package com.letv.adlib.model.parsers;

import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.AdParameters;
import com.letv.adlib.model.ad.vast.ClickThrough;
import com.letv.adlib.model.ad.vast.Creative;
import com.letv.adlib.model.ad.vast.Impression;
import com.letv.adlib.model.ad.vast.InLine;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.MediaFile;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.NonLinearAdsDef;
import com.letv.adlib.model.ad.vast.StaticResource;
import com.letv.adlib.model.ad.vast.Tracking;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.ad.vast.VideoClick;
import com.letv.adlib.model.utils.MediaTypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VASTDataJSONParser {


	/**
	 * IO和JSON异常不做声明，直接向上抛出
	 */
	public static VASTInfo parseAd(InputStream inputStream){
		// Any Throwable from reading or parsing is caught and rethrown as it is, so callers get
		// the original IOException or JSONException even though none is declared.
		try {
		    // With no charset given, InputStreamReader decodes with the platform default charset.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		    StringBuilder sb = new StringBuilder();
		    try {
		    	// readLine strips line terminators and the lines are joined with no separator, for
		    	// example "{\"a\":" and "1}" become {"a":1}.
		    	String line = reader.readLine();
		    	while(line != null){
		    		sb.append(line);
		    		line = reader.readLine();
		    	}
		    }
		    catch (IOException e) {
		       throw e;
		    }
		    finally{
		    	// Closing the reader also closes the caller's stream.
		    	reader.close();
		    }
		    String json = sb.toString();

			JSONObject jsonObject = new JSONObject(json);
			VASTInfo info = new VASTInfo();
			// Each of the five attributes must be present; a missing one throws and fails the
			// whole parse.
			JSONObject vast = jsonObject.getJSONObject("vast");
			info.ip = vast.getString("ip");
			info.area_id = vast.getString("area_id");
			info.code= vast.getString("code");
			info.version = vast.getString("version");
			info.stime = vast.getString("stime");

			JSONArray ads = vast.getJSONArray("Ad");
			info.adDatas = parseAdList(ads,info);
			return info;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static ArrayList<AdData> parseAdList(JSONArray ads,VASTInfo vastInfo) {
		int length = ads.length();
		// The list is sized for every entry but can end up with fewer, because malformed ads are
		// dropped, so positions need not match the JSON array.
		ArrayList<AdData> dataArr = new ArrayList<AdData>(length);
		for(int i=0;i<length;i++){
			AdData adData = new AdData();
			// A malformed ad is logged and left out of the list.
			try {
				JSONObject jadData = ads.getJSONObject(i);
				adData.id = jadData.getString("id");
				adData.order_id = jadData.getString("order_id");
				adData.order_item_id = jadData.getString("order_item_id");
				adData.cuepoint_type = jadData.getString("cuepoint_type");
				// impression_id is required as well; an ad without it is dropped.
				adData.impression_id = jadData.getString("impression_id");
				adData.vastInfo = vastInfo;
				JSONObject inlineObj = jadData.getJSONObject("InLine");

				adData.InLine = parseInLine(inlineObj);
			} catch (JSONException e) {
				e.printStackTrace();
				adData = null;
			}
			if(adData != null){
				dataArr.add(adData);
			}
		}
		return dataArr;
	}

	/**
	 * Requires AdSystem, Impression and Creatives.Creative; any missing key throws, and
	 * parseAdList then drops the whole ad.
	 */
	private static InLine parseInLine(JSONObject inlineObj) throws JSONException {
		InLine inLine = new InLine();
		JSONObject adSystem = inlineObj.getJSONObject("AdSystem");
		// AdSystem and impression URLs are read from a cdata key, not from plain string values.
		inLine.AdSystem = adSystem.getString("cdata");

		JSONArray imps = inlineObj.getJSONArray("Impression");
		int length = imps.length();
		ArrayList<Impression> impressions = new ArrayList<Impression>(length);
		for(int i=0;i<length;i++){
			JSONObject item = imps.getJSONObject(i);
			Impression itemImp = new Impression(item.getString("cdata"));
			impressions.add(itemImp);
		}
		inLine.impressions = impressions;

		JSONObject creatives = inlineObj.getJSONObject("Creatives");
		JSONArray creativeArray = creatives.getJSONArray("Creative");
		int creativeLength = creativeArray.length();
		ArrayList<Creative> items = new ArrayList<Creative>(creativeLength);
		for(int i=0;i<creativeLength;i++){
			JSONObject item = creativeArray.getJSONObject(i);
			Creative creative = new Creative();
			creative.id = item.getString("id");

			// A creative may get Linear, NonLinearAds, both or neither; a part that is absent
			// stays null.
			if(item.has("Linear")){
				creative.Linear = parseLinearAd(item);
			}
			if(item.has("NonLinearAds")){
				creative.NonLinearAds = parseNonLinearAds(item);
			}
			items.add(creative);
		}
		inLine.Creatives = items;

		return inLine;
	}

	private static LinearAd parseLinearAd(JSONObject item) throws JSONException {
		LinearAd linearAd = new LinearAd();
		// The argument is the Creative object, so the Linear key is looked up here.
		JSONObject linearData = item.getJSONObject("Linear");
		linearAd.Duration = linearData.getString("Duration");
		linearAd.adzone_id = linearData.getString("adzone_id");
		// AdParameters is a string holding JSON, which is parsed a second time to find the media
		// url.
		String strAdParams = linearData.getString("AdParameters");
		linearAd.adParameters = new AdParameters(strAdParams);
		// If AdParameters is not valid JSON, this throws and the ad is dropped.
		JSONObject jObjAdParams = new JSONObject(linearAd.adParameters.content);

		// MediaFiles is never null and holds zero or one entry, depending on the url key;
		// CommonDataConverter checks its size.
		linearAd.MediaFiles = new ArrayList<MediaFile>();
		if(jObjAdParams.has("url")) {
			String VideoUrl = jObjAdParams.getString("url");
			String type = MediaTypeUtil.getResourceType(VideoUrl);
			MediaFile mediaFile = new MediaFile();
			mediaFile.type = type;
			mediaFile.fileURL = VideoUrl;
			linearAd.MediaFiles.add(mediaFile);
		}
		VideoClick videoClick = new VideoClick();
		JSONObject videoClicksData = linearData.getJSONObject("VideoClicks");
		JSONArray clickTrackingArray = videoClicksData.getJSONArray("ClickTracking");
		int clickLength = clickTrackingArray.length();
		ArrayList<String> tracks = new ArrayList<String>(clickLength);
		for(int i=0;i<clickLength;i++){
			String track = null;
			JSONObject clickItem = clickTrackingArray.getJSONObject(i);
			if(clickItem!=null){
				track = clickItem.getString("cdata");
				tracks.add(track);
			}
		}
		videoClick.clickTrackings = tracks;
		// ClickThrough is read as a plain string, unlike the ClickTracking entries, which are
		// objects with cdata.
		videoClick.clickThrough = new ClickThrough(videoClicksData.getString("ClickThrough"));
		linearAd.VideoClicks = videoClick;

		JSONObject trackEvents = linearData.getJSONObject("TrackingEvents");
		if(trackEvents != null){
			JSONArray tracking = trackEvents.getJSONArray("Tracking");
			int length = tracking.length();
			ArrayList<Tracking> events = new ArrayList<Tracking>(length);
			for(int i=0;i<length;i++){
				Tracking track = new Tracking();
				JSONObject trackItem = tracking.getJSONObject(i);
				track.event = trackItem.getString("event");
				// offset is optional; without it the Tracking keeps a null offset.
				if(trackItem.has("offset"))
					track.offset = trackItem.getString("offset");
				track.url = trackItem.getString("cdata");
				events.add(track);
			}
			linearAd.TrackingEvents = events;
		}
		return linearAd;
	}

	private static NonLinearAdsDef parseNonLinearAds(JSONObject item) throws JSONException {
		NonLinearAdsDef nonads = new NonLinearAdsDef();
		JSONObject ads = item.getJSONObject("NonLinearAds");
		JSONArray nonLinearArray = ads.getJSONArray("NonLinear");
		int length = nonLinearArray.length();
		ArrayList<NonLinearAd> nonLinearAds = new ArrayList<NonLinearAd>(length);
		for(int i=0; i<length; i++){
			JSONObject jNonLinear = nonLinearArray.getJSONObject(i);
			NonLinearAd nonLinear = new NonLinearAd();
			// Each NonLinear entry needs adzone_id, minSuggestedDuration and AdParameters; the
			// click-through is optional.
			nonLinear.adzone_id = jNonLinear.getString("adzone_id");
			nonLinear.minSuggestedDuration = jNonLinear.getString("minSuggestedDuration");
			String strAdParams = jNonLinear.getString("AdParameters");
			nonLinear.adParameters = new AdParameters(strAdParams);
			if(jNonLinear.has("NonLinearClickThrough"))
				nonLinear.NonLinearClickThrough = new ClickThrough(jNonLinear.getString("NonLinearClickThrough"));
			// staticResource is set only when the parameters JSON has url; otherwise it stays
			// null.
			JSONObject jObjAdParams = new JSONObject(strAdParams);
			if(jObjAdParams.has("url")){
				String url = jObjAdParams.getString("url");
				String type = MediaTypeUtil.getResourceType(url);
				nonLinear.staticResource = new StaticResource(url,type);
			}
			nonLinearAds.add(nonLinear);
		}
		nonads.items = nonLinearAds;
		return nonads;
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so the original exception is thrown without
		// wrapping. The RuntimeException return type lets callers write throw sneakyThrow(t), and
		// the method never returns.
		throw (T) thrown;
	}

}
