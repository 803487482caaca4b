package com.taldatec.poq.ui.home.task;

import android.media.MediaPlayer;

import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MusicBean;

import java.io.IOException;

/**
 * Plays or pauses a music preview on the shared player, off the UI thread since preparing a
 * stream blocks. With pause false the track is loaded and played from startPosition (ms).
 */
public class MusicPlayTask implements Runnable {
    private final MusicBean music;
    private final boolean pause;
    private final int startPosition;

    public MusicPlayTask(MusicBean music, boolean pause, int startPosition) {
        this.music = music;
        this.pause = pause;
        this.startPosition = startPosition;
    }

    @Override
    public void run() {
        MediaPlayer player = AppApplication.mediaPlayer;
        if (pause) {
            if (player.isPlaying()) {
                player.pause();
            }
            return;
        }
        try {
            player.reset();
            player.setDataSource(music.getMusic_url());
            player.prepare();
            player.seekTo(startPosition);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
