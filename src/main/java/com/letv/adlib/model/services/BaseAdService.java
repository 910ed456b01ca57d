/*
 * Runs one blocking HTTP GET for an ad request, parses the JSON body into VASTInfo, and lets each
 * subclass convert that into its own item type. The client and the request live in fields so that
 * closeConnection can abort them and shut them down. It is called on every exit path and by
 * destroy.
 */
package com.letv.adlib.model.services;

import android.util.Log;

import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.parsers.VASTDataJSONParser;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.HttpClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public abstract class BaseAdService<E> implements IAdDataService<E> {

	abstract ArrayList<E> convertAdData(VASTInfo data);

	protected HttpClient _httpClient;
	protected HttpGet _request;

	@Override
	public ArrayList<E> getAdData(AdReqParam reqParam) {
		// Each call creates a fresh client and overwrites the fields, so one instance should serve
		// only one request at a time.
		_httpClient = HttpClientFactory.createHttpClient();
		String url = AdReqUrlUtil.generateReqUrl(reqParam);
		_request = new HttpGet(url);
		Log.v("Request Ad URL", url);
		InputStream is = null;
		HttpResponse response = null;
		try {
			response = _httpClient.execute(_request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Errors from execute are only printed; a null response closes the connection and the
		// method returns null.
		if (response == null) {
			this.closeConnection();
			return null;
		}

		try {
			is = response.getEntity().getContent();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			this.closeConnection();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			this.closeConnection();
			return null;
		}

		ArrayList<E> results = null;
		try {

			VASTInfo vastInfo = VASTDataJSONParser.parseAd(is);

			results = this.convertAdData(vastInfo);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The close runs in finally, after parsing, because the stream is read from the open
			// connection; a parse or convert error leaves results null.
			this.closeConnection();
		}

		return results;
	}

	@Override
	public void destroy() {
		Log.v("Destroy AdDataService: ", "closing");
		this.closeConnection();
		Log.v("Destroy AdDataService: ", "closed");

	}

	protected void closeConnection() {
		if (_request != null) {
			_request.abort();
			_request = null;
		}
		if (_httpClient != null) {
			_httpClient.getConnectionManager().shutdown();
			_httpClient = null;
		}
	}
}
