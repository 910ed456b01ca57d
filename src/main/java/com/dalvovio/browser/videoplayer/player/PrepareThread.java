/*
 * Prepares a VideoPlayer's MediaPlayer for one URL on its own thread. It reuses or creates the
 * player, sets the data source with optional request headers, attaches the player's surface holder
 * and starts asynchronous preparation. Any exception is printed and reported as listener.onError.
 */
package com.dalvovio.browser.videoplayer.player;

import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class PrepareThread extends Thread {
    final VideoPlayer player;
    private final String url;

    PrepareThread(VideoPlayer player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // Reset returns an existing player to the idle state, where setDataSource is allowed;
            // a player released earlier is null and is rebuilt with its callbacks attached.
            if (player.mediaPlayer != null) {
                player.mediaPlayer.reset();
            } else {
                player.createMediaPlayer();
            }


            // Only a non-null, non-empty user agent selects the Context/Uri overload that takes a
            // header map; Referer is added only in that case, and only when it is non-null.
            if(player.userAgent!= null && player.userAgent.equals("") == false) {
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("User-Agent", player.userAgent);
                if(player.referer != null){
                    headerMap.put("Referer", player.referer);
                }

                Uri uri = Uri.parse(url);
                player.mediaPlayer.setDataSource(player.context, uri, headerMap);
            }
            else {
                player.mediaPlayer.setDataSource(url);
            }

            player.mediaPlayer.setDisplay(player.holder);
            // prepareAsync returns at once; VideoPlayer.onPrepared runs later and starts playback.
            player.mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            // The listener is called here from this background thread, not from the thread that
            // called play.
            e.printStackTrace();
            player.listener.onError();
        } catch (SecurityException e) {
            e.printStackTrace();
            player.listener.onError();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            player.listener.onError();
        } catch (IOException e) {
            e.printStackTrace();
            player.listener.onError();
        } catch (Exception e) {
            e.printStackTrace();
            player.listener.onError();
        }
    }
}
