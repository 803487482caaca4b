package com.taldatec.poq.ui.home.media;

import android.media.MediaPlayer;

import com.taldatec.poq.app.AppApplication;

import java.io.IOException;

/**
 * Music previews on the app's one shared MediaPlayer (AppApplication.mediaPlayer).
 */
public class MusicPlayer {

    private static boolean loadFailed;

    public static MediaPlayer getPlayer() {
        return AppApplication.mediaPlayer;
    }

    /**
     * Before a start (pause false) the player is loaded with url from its beginning; before a
     * pause (pause true) it is left as it is.
     */
    public static void prepare(String url, boolean pause) {
        if (pause) {
            return;
        }
        MediaPlayer player = getPlayer();
        try {
            player.reset();
            player.setDataSource(url);
            player.prepare();
            loadFailed = false;
        } catch (IOException e) {
            loadFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * Pauses a playing player and starts a paused or prepared one.
     */
    public static void startOrPause() {
        MediaPlayer player = getPlayer();
        if (player.isPlaying()) {
            player.pause();
        } else if (!loadFailed) {
            player.start();
        }
    }
}
