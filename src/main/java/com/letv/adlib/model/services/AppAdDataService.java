/*
 * Builds an AdReqParam from a SimpleAdReqParams and hands it to a BaseAdService chosen by the
 * caller, which does the fetch and the conversion. The ark value and cue point type are chosen
 * from the app type, device type and zone type. A null device type takes the Letv video app path;
 * any other value takes the TV path. The service passed in is kept in a field so that destroy can
 * close its connection later.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.ad.types.PolicyType;
import com.letv.adlib.model.ad.types.ResourceType;
import com.letv.adlib.model.ad.types.TVAdZoneType;
import com.letv.adlib.model.exceptions.AdParamsException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.video.ClientInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 该服务类用于处理不同类型的APP类型
 * 
 */
public class AppAdDataService<E> {

	private BaseAdService<E> _adDataSvc;

	public ArrayList<E> getAdData(final SimpleAdReqParams params,
			BaseAdService<E> svc) throws AdParamsException {
		// Kept in a field so destroy can abort this service's connection; each call replaces the
		// service held from the previous call.
		_adDataSvc = svc;
		AdReqParam reqParam = new AdReqParam();
		// getArkValue runs before the vid copy below because, for pause and preroll zones, it sets
		// clientInfo.vid to "1", so the request then carries vid 1.
		reqParam.ark = this.getArkValue(params);
		reqParam.ct = this.getCpType(params);
		reqParam.n = PolicyType.NoNeed;
		reqParam.res = ResourceType.JSON;
		// The ark and cue point lookups tolerate a null clientInfo, but the request itself needs
		// one; params itself must not be null.
		if (params.clientInfo == null) {
			throw new AdParamsException("Ad Params Invalid.");
		} else {
			ClientInfo clientInfo = params.clientInfo;
			reqParam.cuid = clientInfo.userUniqueId;
			if (clientInfo.vid != null) {
				reqParam.vid = clientInfo.vid;
			}
		}

		if (params.apiEndpoint != null) {
			reqParam.apiEndpoint = params.apiEndpoint;
		}
		// Returns whatever the service returns, which is null when the network request or the
		// parsing fails.
		return _adDataSvc.getAdData(reqParam);
	}

	private String getArkValue(final SimpleAdReqParams params) {
		LetvAppsType appType = null;
		String deviceType = null;
		String arkVal = null;

		if (params.clientInfo != null) {
			appType = params.clientInfo.appType;
			deviceType = params.clientInfo.deviceType;
		}
		String azType = params.azType;
		if (deviceType == null) { // Letv
			if (LetvAppsType.LETV_VIDEO.equals(appType)) {
				if (LetvVideoAdZoneType.SPLASH_SCREEN.value().equals(azType)) { // SplashScreen
					arkVal = "299";
				} else if (LetvVideoAdZoneType.FOCUS.value().equals(azType)) { // PageFocus
					arkVal = "297";
				} else if (LetvVideoAdZoneType.BANNER.value().equals(azType)) { // PageBanner
					arkVal = "330";
				} else if (LetvVideoAdZoneType.PAUSE.value().equals(azType)
						|| LetvVideoAdZoneType.PREROLL.value().equals(azType)) { // Pause or preroll
					// Pause and preroll first try the album mapping: pid "20" gives 303, and any
					// other pid gives null, which falls through to the default below.
					if (params.clientInfo != null) {
						arkVal = getArkValByAlbum(params.clientInfo.pid);
						params.clientInfo.vid = "1";
					}
					
					if (arkVal == null) {
						arkVal = "303";
					}
				}
			} else if (LetvAppsType.DAKA.equals(appType)) {
				// add business ad zone logic here
			}
		} else { // TV
			// including letv appType
			if (TVAdZoneType.POSTER.value().equals(azType)) { // poster ads
				arkVal = "283";
			}
		}
		// Stays null for unknown zones, for the DAKA app, and for TV zones other than poster.
		return arkVal;
	}

	private CuePointType getCpType(final SimpleAdReqParams params) {
		LetvAppsType appType = null;
		String deviceType = null;
		CuePointType cpType = null;

		if (params.clientInfo != null) {
			appType = params.clientInfo.appType;
			deviceType = params.clientInfo.deviceType;
		}
		String azType = params.azType;
		if (deviceType == null) { // Letv
			if (LetvAppsType.LETV_VIDEO.equals(appType)) {
				if (LetvVideoAdZoneType.FOCUS.value().equals(azType)
						|| LetvVideoAdZoneType.BANNER.value().equals(azType)
						|| LetvVideoAdZoneType.SPLASH_SCREEN.value().equals(azType)) {
					cpType = CuePointType.Page;
				} else if (LetvVideoAdZoneType.PREROLL.value().equals(azType)) {
					cpType = CuePointType.PreRoll;
				} else if (LetvVideoAdZoneType.PAUSE.value().equals(azType)) {
					cpType = CuePointType.Pause;
				}
			}
		} else { // TV
			// including letv appType
			if (TVAdZoneType.POSTER.value().equals(azType)) { // poster ads
				cpType = CuePointType.Page;
			}
		}
		return cpType;
	}

	private String getArkValByAlbum(String albumId) {
		HashMap<String, String> dict = new HashMap<String, String>();
		dict.put("20", "303");
		return dict.get(albumId);
	}
	
	public void destroy() {
		if (_adDataSvc != null) {
			_adDataSvc.destroy();
			_adDataSvc = null;
		}
	}
}
