/*
 * Loads a video item's page in a full-screen WebView with JavaScript enabled and a fixed tablet
 * user agent, then hands parsed video details to VideoPlayerActivity. The item arrives as the
 * serializable "data" extra, and its id field is used as the URL to load. The WebView's chrome and
 * page clients are built around this activity. onSuccess, the ParseCallback entry point, copies
 * the VideoInfo fields, and startPlayer packs them into extras, starts the player and finishes
 * this activity.
 */
package com.dalvovio.browser.suggestHomePage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalvovio.browser.videoplayer.VideoPlayerActivity;
import com.dalvovio.browser.videoplayer.parser.ParseCallback;
import com.dalvovio.browser.videoplayer.parser.ParseError;
import com.dalvovio.browser.videoplayer.parser.VideoInfo;

public class FilmTvPlayAct extends Activity implements ParseCallback {

    private String url;
    private String fileName;
    private int duration;
    private String[] videoList;
    private String adUrl;
    private String clickThrough;
    private String userAgent;
    private String videoCapture;
    String quality = "high";
    private String[] formatList;
    private String[] formatCodeList;
    private String currentFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        setContentView(webView);
        VideoItem data = (VideoItem) getIntent().getSerializableExtra("data");
        Log.d("browser", "FilmTvBean data--is null? :" + (data == null));
        // Without the extra, nothing is loaded, but the settings and clients below are still
        // installed.
        if (data != null) {
            webView.loadUrl(data.id);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // This fixed tablet-style string replaces the WebView's default user agent for every page
        // it loads.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.2; en-us; Xoom Build/HMJ25) AppleWebKit/535.13 (KHTML, like Gecko) Version/4.0 Safari/535.13");

        webView.setWebChromeClient(new FilmTvPlayChromeClient(this));
        webView.setWebViewClient(new FilmTvPlayWebViewClient(this));
    }

    @Override
    public void onSuccess(VideoInfo data) {

        if (data != null) {
            videoList = data.getUrls();
            fileName = data.getTitle();
            duration = data.getDuration();
            videoCapture = data.getThumb();
            formatList = data.getFormats();
            adUrl = data.getAdUrl();
            clickThrough = data.getClickthrough();
            formatCodeList = data.getFormatCodes();
            currentFormat = data.getCurrentFormat();
            url = data.getPageUrl();
            // With a null URL list, no player starts and the activity stays on the WebView.
            if (null != videoList) {
                startPlayer(-1);
            }
        } else {
            // A null VideoInfo counts as a failure: onError receives null, a toast is shown and
            // the activity closes.
            onError(null);
            Toast.makeText(this, "sorry,the video can't play", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onError(ParseError error) {
    }

    /**
     * onSuccess passes -1, which reaches the player under the "part" key. Finishing right after
     * startActivity removes this WebView screen, so going back from the player does not return
     * here.
     */
    private void startPlayer(int startPosition) {
        Log.d("nqy", "FilmTvPlayAct startPlayer");
        Intent player = new Intent(this, VideoPlayerActivity.class);
        player.putExtra("file_name", fileName);
        player.putExtra("duration", duration);
        player.putExtra("videoList", videoList);
        player.putExtra("ad_url", adUrl);
        player.putExtra("clickthrough", clickThrough);
        player.putExtra("ua", userAgent);
        player.putExtra("video_capture", videoCapture);
        player.putExtra("url", url);
        player.putExtra("part", startPosition);
        player.putExtra("formatList", formatList);
        player.putExtra("formatCodeList", formatCodeList);
        player.putExtra("currentFormat", currentFormat);
        startActivity(player);
        finish();
    }

}
