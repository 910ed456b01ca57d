/*
 * Fetches keyword suggestions for one query: doInBackground sends an HTTP GET to the suggestion
 * service and parses the reply off the UI thread, and onPostExecute stores the strings in
 * suggestions. When there are any, it attaches a new SuggestAdapter to the input view, tells the
 * listener and opens the drop-down. A non-200 reply, an I/O error or bad JSON yields null, and
 * nothing is shown.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 联想搜索、联想关键字搜索
 * 
 */
@SuppressWarnings("deprecation")
public class SuggestTask extends AsyncTask<String, Void, String[]> {
  Context context; 
  CustomHomePageInput inputView;
  /**
   * Values the adapter compares with state; only STATE_SHOWN changes how many rows it counts.
   */
  public static int STATE_IDLE = 1;
  public static int STATE_LOADING = 2;
  public static int STATE_SHOWN = 3;
  int state;
  ArrayList<String> suggestions;	  
  private SuggestAdapter adapter;
  SuggestCountListener listener;

  @Override
  protected String[] doInBackground(String... params) {
    return search(params);
  }

  @Override
  protected void onPostExecute(String[] params) {
    showResults(params);
  }

  protected String[] search(String... query) {
    // A task cancelled before it runs makes no request.
    if (isCancelled()) {
      return null;
    }
    // 获取百度接口
    String json = fetchSuggestions(query[0]);
    return parseSuggestions(json);
  }

  protected void showResults(String[] results) {
    if (isCancelled() || results == null) {
      return;
    }
    // The list is replaced, not appended; an empty result still replaces it but leaves the adapter
    // and drop-down alone.
    suggestions = new ArrayList<String>();
    for (int i = 0; i < results.length; i++) {
      suggestions.add(results[i]);
    }

    if (suggestions.size() != 0) {
      adapter = new SuggestAdapter(this);
      inputView.setAdapter(adapter);
      if (listener != null) {
        listener.onAdapterReady(adapter);
      }
      inputView.showDropDown();
    }
  }

  private String[] parseSuggestions(String json) {
    String[] result = null;
    if (json != null) {
      try {
        // The reply must be a JSON array whose second element is the list of strings, so
        // ["ab",["abc","abd"]] gives {"abc","abd"}.
        JSONArray array = new JSONArray(json).getJSONArray(1);
        result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
          result[i] = array.getString(i);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  private String fetchSuggestions(String query) {
    // The query is URL-encoded with the platform's default charset.
    String httpUrl = "http://m.baidu.com/su?wd=" + URLEncoder.encode(query)
        + "&tn=YOUR_BAIDU_TN&ie=utf-8&action=opensearch";
    HttpGet httpRequest = new HttpGet(httpUrl);
    HttpClient httpClient = new DefaultHttpClient();
    String strResult = null;
    try {
      HttpResponse httpResponse = httpClient.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
        strResult = EntityUtils.toString(httpResponse.getEntity());
      }
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Each request uses its own client, shut down here whether it succeeds or not.
      httpClient.getConnectionManager().shutdown();
    }
    return strResult;
  }
}
