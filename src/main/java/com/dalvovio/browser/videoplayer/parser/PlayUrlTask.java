/*
 * Downloads a JSON list of play-URL entries in the background, turns its playUrl array into
 * PlayUrl objects and hands them to BrowserController.onPlayUrlsLoaded on completion. Any failure
 * along the way is only logged, so the controller may receive null or a partly filled array.
 */
package com.dalvovio.browser.videoplayer.parser;

import android.os.AsyncTask;

import com.dalvovio.browser.BrowserController;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlTask extends AsyncTask<Void, Void, Void> {
    private BrowserController callback;
    private PlayUrl[] items;
    /**
     * Raw body of a 200 response; stays null on any other status or an exception, which leaves
     * items null.
     */
    private String responseJson;

    public PlayUrlTask(BrowserController browserController) {
        this.callback = browserController;
    }

    protected Void doInBackground(Void... voidArr) {
        // A cancelled task skips the request but still runs parseItems, which finds no response
        // and leaves items null.
        if (!isCancelled()) {
            HttpGet request = new HttpGet("http://browser.videocloud.example/api/v2/tv/playurl/item?browser_type=1");
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse response = httpClient.execute(request);
                // Only status 200 is read; any other status is dropped without logging.
                if (response.getStatusLine().getStatusCode() == 200) {
                    this.responseJson = EntityUtils.toString(response.getEntity());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        this.parseItems();
        return null;
    }

    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    /**
     * The callback gets items even when null, so onPlayUrlsLoaded must cope with a missing list.
     */
    protected void deliverResult(Void result) {
        this.callback.onPlayUrlsLoaded(this.items);
        super.onPostExecute(result);
    }

    private void parseItems() {
        try {
            JSONObject json;
            if (this.responseJson != null) {
                json = new JSONObject(this.responseJson);
                // A body without a playUrl key leaves items null.
                if (json.has("playUrl")) {
                    JSONArray playUrlArray = json.getJSONArray("playUrl");
                    if (playUrlArray != null) {
                        // The array is sized before parsing elements, so a JSONException midway
                        // leaves the remaining slots null.
                        this.items = new PlayUrl[playUrlArray.length()];
                        for (int i = 0; i < playUrlArray.length(); i++) {
                            JSONObject playUrlJson = playUrlArray.getJSONObject(i);
                            PlayUrl playUrl = new PlayUrl();
                            if (playUrlJson.has("name")) {
                                playUrl.setName(playUrlJson.getString("name"));
                            }
                            // Any state other than "1" clears the flag, so "0" and "2" both give a
                            // disabled entry.
                            if (playUrlJson.has("state")) {
                                if ("1".equals(playUrlJson.getString("state"))) {
                                    playUrl.setEnabled(true);
                                } else {
                                    playUrl.setEnabled(false);
                                }
                            }
                            if (playUrlJson.has("areaName")) {
                                playUrl.setAreaName(playUrlJson.getString("areaName"));
                            }
                            if (playUrlJson.has("ua")) {
                                playUrl.setUa(playUrlJson.getString("ua"));
                            }
                            if (playUrlJson.has("code")) {
                                playUrl.setCode(playUrlJson.getString("code"));
                            }
                            this.items[i] = playUrl;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
