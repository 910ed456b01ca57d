/*
 * Parses suggest strings on the handler's thread: message 0 carries album data, 1 the hot list and
 * 2 the category map, and each result goes into the home view's dataMap under its key. Unknown
 * codes are ignored.
 */
package com.dalvovio.browser.suggestHomePage;

import android.os.Handler;
import android.os.Message;

import com.dalvovio.browser.R;
import com.dalvovio.browser.image.ImageLoader;

import java.util.List;
import java.util.Map;

class HomeMessageHandler extends Handler {
    final FilmTvHomeView homeView;

    HomeMessageHandler(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 0:
                // A null parse leaves dataMap and the album tile unchanged.
                Map album = SuggestLoadTask.parseAlbumJson((String) msg.obj);
                if (album != null) {
                    homeView.albumBg = (String) album.get("album_bg");
                    // The background loads on a new thread, so this handler is not blocked while
                    // the image is fetched.
                    new Thread(homeView.loadBgTask).start();
                    List videos = (List) album.get("videos");
                    homeView.dataMap.put(HomeDataType.SPECIAL, videos);
                    VideoItem cover = (VideoItem) album.get("cover");
                    if (cover != null) {
                        homeView.specialView.setFilmName(cover.title);
                        ImageLoader.load(homeView.specialView.getImageView(), cover.imageUrl, R.drawable.album_default);
                    }
                }
                return;
            case 1:
                List hotList = SuggestLoadTask.parseVideoList((String) msg.obj);
                // The hot list is stored even when null or empty, but tiles are filled only for a
                // non-empty list.
                homeView.dataMap.put(HomeDataType.HOT, hotList);
                if ((hotList != null) && (hotList.size() > 0)) {
                    homeView.showHotItems();
                }
                return;
            case 2:
                Map categories = SuggestLoadTask.parseCategoryJson((String) msg.obj);
                // Stored as parsed, null included; onClick checks for null before it opens the
                // popup.
                homeView.dataMap.put(HomeDataType.CATEGORY, categories);
        }
    }
}
