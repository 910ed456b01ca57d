/*
 * Resolves a page URL and requested format into a VideoInfo in the background by calling a parse
 * service and an ad service, then reports one result to a ParseCallback on completion. parse
 * fetches both responses in sequence, then handleResponse either builds a ParseError or builds the
 * info and merges ad fields into it. For CUSTOM responses, buildVideoInfo fetches further pages
 * with the page URL as Referer and cuts the real video URLs out of them with markers or a
 * Base64-encoded regex. The hasError flag, shared by these steps, decides whether onError or
 * onSuccess runs.
 */
package com.dalvovio.browser.videoplayer.parser;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParseTask extends AsyncTask<Void, Void, Void> {
    /**
     * Appended to the page URL before MD5 hashing to form the key query parameter of the parse
     * request.
     */
    private String flvcdKey = "YOUR_FLVCD_KEY";
    private String flvcdResponse;
    private String flvcdUrl = "http://p.videocloud.example/feishi/parse-ios.php?url=";
    private ParseError errorInfo;
    private ParseCallback callback;
    /**
     * Set by parse, handleResponse and extractValue; it alone picks the callback method in
     * deliver.
     */
    private boolean hasError = false;
    private String adResponse;
    private String adInfoUrl = "http://p.videocloud.example/feishi/inc_ad/call.php?url=";
    private String pageUrl;
    private String format;
    private VideoInfo videoInfo;

    public VideoParseTask(String pageUrl, String format, ParseCallback callback) {
        this.pageUrl = pageUrl;
        this.format = format;
        this.callback = callback;
    }

    protected Void doInBackground(Void... voidArr) {
        return parse(voidArr);
    }

    protected void onPostExecute(Void result) {
        deliver(result);
    }

    protected Void parse(Void... voidArr) {
        // A cancelled task makes no requests, leaving hasError false and videoInfo null, though
        // deliver then skips the callback anyway.
        if (!isCancelled()) {
            this.flvcdResponse = fetchFlvcd(this.pageUrl, this.format);
            // The ad request runs even when the parse request failed; its body is used only if the
            // parse succeeds.
            this.adResponse = fetchAdInfo(this.pageUrl);
            Log.v("VideoParse", String.valueOf(this.adResponse));
            // A failed or non-200 parse request sets hasError without an errorInfo, so onError
            // receives null.
            if (this.flvcdResponse == null) {
                this.hasError = true;
            } else {
                handleResponse(this.flvcdResponse);
            }
        }
        return null;
    }

    protected void deliver(Void result) {
        // Nothing is reported after cancellation, so callers must not wait for a callback then.
        if (!isCancelled()) {
            if (this.hasError) {
                this.callback.onError(this.errorInfo);
            } else {
                this.callback.onSuccess(this.videoInfo);
            }
        }
    }

    private String fetchFlvcd(String url, String format) {
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(this.flvcdUrl);
        requestUrl.append(URLEncoder.encode(url));
        requestUrl.append("&format=");
        requestUrl.append(URLEncoder.encode(format));
        // The key hashes the raw, unencoded page URL followed by flvcdKey, while the url parameter
        // carries the encoded form.
        requestUrl.append("&key=" + Md5Util.md5(url + this.flvcdKey));
        HttpGet flvcdRequest = new HttpGet(requestUrl.toString());
        Log.v("VideoParse", "requestFLVCD url " + requestUrl.toString());
        // Each request sends a fixed desktop-browser User-Agent.
        flvcdRequest.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:26.0) Gecko/20100101 Firefox/26.0");
        HttpClient httpClient = new DefaultHttpClient();
        String entity = null;
        try {
            HttpResponse response = httpClient.execute(flvcdRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // Null means a non-200 status or an I/O or protocol exception; the causes are only logged.
        return entity;
    }

    private String fetchAdInfo(String url) {
        String entity = null;
        HttpGet request = new HttpGet(this.adInfoUrl + URLEncoder.encode(url));
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:26.0) Gecko/20100101 Firefox/26.0");
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return entity;
    }

    /**
     * Fetches a page with the original page URL as Referer, returning its body on status 200 and
     * null otherwise.
     */
    private String fetchPage(String url) {
        String str = null;
        HttpGet request = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:26.0) Gecko/20100101 Firefox/26.0");
        request.addHeader("Referer", this.pageUrl);
        try {
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                str = EntityUtils.toString(response.getEntity());
            }
            return str;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return str;
        } catch (IOException e2) {
            e2.printStackTrace();
            return str;
        }
    }

    private void handleResponse(String response) {
        try {
            JSONObject flvcdResultJson = new JSONObject(response);
            // An error key means the service reported a failure; the ParseError is built from the
            // same object.
            if (flvcdResultJson.has("error")) {
                this.errorInfo = buildError(flvcdResultJson);
                this.hasError = true;
                return;
            }
            // Cleared before building so that only extraction failures inside buildVideoInfo can
            // set it again; a response that is not valid JSON throws before this and leaves
            // hasError false with videoInfo null, so onSuccess receives null.
            this.hasError = false;
            this.videoInfo = buildVideoInfo(flvcdResultJson);
            this.videoInfo = applyAdInfo(this.videoInfo, this.adResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private VideoInfo applyAdInfo(VideoInfo videoInfo, String adJson) {
        if (videoInfo == null) {
            return null;
        }
        if (adJson != null) {
            try {
                JSONObject adResult = new JSONObject(adJson);
                // Ad fields are copied only when the ad body parses and has no error key; a null
                // body leaves the info unchanged.
                if (!adResult.has("error")) {
                    if (adResult.has("ad_url")) {
                        videoInfo.setAdUrl(adResult.getString("ad_url"));
                    }
                    if (adResult.has("clickthrough")) {
                        videoInfo.setClickthrough(adResult.getString("clickthrough"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videoInfo;
    }

    // Takes the text between the two markers, or else the first group of the Base64-encoded regex.
    private String extractValue(String startMarker, String endMarker, String patternBase64, String text) {
        // Null or empty page text returns null without touching hasError.
        String match = null;
        if (text != null && !text.equals("")) {
            try {
                int startLength = startMarker.length();
                int idx = text.indexOf(startMarker);
                // Markers win over the pattern: the regex is tried only when the start marker is
                // absent.
                if (idx != -1) {
                    match = text.substring(startLength + idx, text.length());
                    // Cuts at the first end marker after the start marker, so text x[A]url[B]y
                    // with markers [A] and [B] gives url; a missing end marker makes substring
                    // throw into the catch.
                    match = match.substring(0, match.indexOf(endMarker));
                } else if (patternBase64 != null) {
                    Matcher m = Pattern.compile(decodeBase64(patternBase64)).matcher(text);
                    if (m.find()) {
                        match = m.group(1);
                        match = match.replace("\\", "");
                    } else {
                        match = null;
                    }
                }
                // Any backslashes left are stripped before the HTML entities are decoded.
                if (match.contains("\\")) {
                    match = match.replaceAll("\\\\", "");
                }
                match = StringUtil.unescapeHtml(match);
            } catch (Exception e) {
                e.printStackTrace();
                this.hasError = true;
            }
        }
        return match;
    }

    /**
     * Decodes with Base64.DEFAULT and builds the string with the platform default charset.
     */
    private String decodeBase64(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }

    private VideoInfo buildVideoInfo(JSONObject json) {
        int i = 0;
        VideoInfo videoInfo = new VideoInfo();
        try {
            if (json.has("source")) {
                videoInfo.setSource(json.getString("source"));
            }
            // The page URL always comes from the task, regardless of the response.
            videoInfo.setPageUrl(this.pageUrl);
            if (json.has("title")) {
                videoInfo.setTitle(StringUtil.unescapeHtml(json.getString("title")));
            }
            if (json.has("formatList")) {
                // A formatList of a|b|c becomes three names; the '|' is escaped because split
                // takes a regex.
                videoInfo.setFormats(json.getString("formatList").split("\\|"));
            }
            if (json.has("formatCodeList")) {
                videoInfo.setFormatCodes(json.getString("formatCodeList").split("\\|"));
            }
            if (json.has("format")) {
                videoInfo.setFormat(json.getString("format"));
            }
            if (json.has("total_duration")) {
                videoInfo.setDuration(json.getInt("total_duration"));
            }
            if (json.has("thumb")) {
                videoInfo.setThumb(json.getString("thumb"));
            }
            String[] videoUrls;
            JSONObject videoObj;
            // V is an array of objects; an element without U leaves a null slot at its index.
            if (json.has("V")) {
                JSONArray vArray = json.getJSONArray("V");
                videoUrls = new String[vArray.length()];
                for (int j = 0; j < vArray.length(); j++) {
                    videoObj = vArray.getJSONObject(j);
                    if (videoObj.has("U")) {
                        videoUrls[j] = StringUtil.unescapeHtml(videoObj.getString("U"));
                    }
                }
                videoInfo.setUrls(videoUrls);
            }
            String[] newUrls;
            if (json.has("pt")) {
                videoInfo.setPattern(json.getString("pt"));
            }
            if (json.has("C")) {
                videoInfo.setInfoUrl(json.getString("C"));
            }
            if (json.has("REFERER")) {
                videoInfo.setReferer(json.getString("REFERER"));
            }
            if (json.has("TYPE")) {
                String type = json.getString("TYPE");
                videoInfo.setType(type);
                // Only a CUSTOM type triggers further page fetches; any other type keeps the URLs
                // from V as they are.
                if ("CUSTOM".equals(type)) {
                    if (json.has("ts")) {
                        videoInfo.setStartMarker(json.getString("ts"));
                    }
                    if (json.has("te")) {
                        videoInfo.setEndMarker(json.getString("te"));
                    }
                    // A source equal to the literal here keeps the V URLs and only swaps their
                    // hosts; every other source replaces the URLs with extracted values.
                    if (videoInfo.getSource().equals("PPTV")) {
                        videoInfo = rewritePptvUrls(videoInfo);
                    } else {
                        String infoUrl = videoInfo.getInfoUrl();
                        // With an info URL, one page is fetched and the URL list collapses to a
                        // single extracted entry, however many V held.
                        if (infoUrl != null) {
                            newUrls = new String[1];
                            while (i < newUrls.length) {
                                String content = fetchPage(infoUrl);
                                newUrls[i] = extractValue(videoInfo.getStartMarker(), videoInfo.getEndMarker(), videoInfo.getPattern(), content);
                                i++;
                            }
                            videoInfo.setUrls(newUrls);
                        } else {
                            // Without one, each V URL is fetched and replaced by the value
                            // extracted from its page, so two V entries give two new URLs.
                            videoUrls = videoInfo.getUrls();
                            if (videoUrls != null) {
                                newUrls = new String[videoUrls.length];
                                while (i < newUrls.length) {
                                    String content = fetchPage(videoUrls[i]);
                                    newUrls[i] = extractValue(videoInfo.getStartMarker(), videoInfo.getEndMarker(), videoInfo.getPattern(), content);
                                    i++;
                                }
                                videoInfo.setUrls(newUrls);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoInfo;
    }

    // Replaces the host of every URL with the one extracted from the info page.
    private VideoInfo rewritePptvUrls(VideoInfo videoInfo) {
        // One info page yields a single token used as the new host for every URL.
        String pageContent = fetchPage(videoInfo.getInfoUrl());
        String token = extractValue(videoInfo.getStartMarker(), videoInfo.getEndMarker(), videoInfo.getPattern(), pageContent);
        String[] urls = videoInfo.getUrls();
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            url = url.substring("http://".length(), url.length());
            // A URL with no slash after the host is left unchanged.
            if (url.indexOf("/") != -1) {
                String host = url.substring(0, url.indexOf("/"));
                urls[i] = "http://" + token + url.substring(host.length(), url.length());
            }
        }
        return videoInfo;
    }

    /**
     * Fills a ParseError from an error response; an error value that cannot be read as an int
     * throws before code and description are read, leaving them null.
     */
    private ParseError buildError(JSONObject json) {
        ParseError errorInfo = new ParseError();
        try {
            if (json.has("error")) {
                errorInfo.setErrorCode(json.getInt("error"));
            }
            if (json.has("code")) {
                errorInfo.setCode(json.getString("code"));
            }
            if (json.has("description")) {
                errorInfo.setDescription(json.getString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorInfo;
    }
}
