/*
 * Builds the shared album background bitmap off the UI thread. It loads the image named by albumBg
 * and falls back to the bundled default if that yields nothing. Nothing is done while
 * FilmTvHomeView.albumBackground is already set.
 */
package com.dalvovio.browser.suggestHomePage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dalvovio.browser.R;
import com.dalvovio.browser.image.BitmapManager;
import com.dalvovio.browser.image.BitmapUtils;

class LoadAlbumBackgroundTask implements Runnable {
    final FilmTvHomeView homeView;

    LoadAlbumBackgroundTask(FilmTvHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void run() {
        try {
            if (FilmTvHomeView.albumBackground == null) {
                Bitmap bitmap = BitmapManager.getInstance(this.homeView.getContext()).loadBitmap(this.homeView.albumBg);
                if (bitmap != null) {
                    FilmTvHomeView.albumBackground = BitmapUtils.createBackground(bitmap);
                }
                // Covers both a null download and a null result from createBackground.
                if (FilmTvHomeView.albumBackground == null) {
                    FilmTvHomeView.albumBackground = BitmapUtils.createBackground(((BitmapDrawable) this.homeView.getResources().getDrawable(R.drawable.album_default_bg)).getBitmap());
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
