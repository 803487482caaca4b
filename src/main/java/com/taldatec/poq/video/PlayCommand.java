/*
 * Task that, when run, schedules either a stop or a load-and-start on an IjkVideoView.
 */
package com.taldatec.poq.video;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldatec.poq.download.TaskRunnable;

import tcking.github.com.giraffeplayer.IjkVideoView;

public class PlayCommand extends TaskRunnable {

    private IjkVideoView videoView;
    private boolean autoPlay;
    private String path;
    private final Handler handler;
    private int index;

    public PlayCommand(String path, boolean autoPlay, IjkVideoView videoView, int index) {
        this.autoPlay = autoPlay;
        this.videoView = videoView;
        this.path = path;
        this.index = index;
        // Bound to the main looper, so the posted work reaches the video view on the UI thread
        // whichever thread builds or runs this command.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // start or stop playback on the main thread after a short delay
        if (TextUtils.isEmpty(path) || !autoPlay) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.stopPlayback();
                }
            }, 150L);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.setVideoPath(path);
                    videoView.start();
                }
            }, 150L);
        }
    }
}
