package com.taldatec.poq.ui.home.adapter;

import android.widget.ImageView;

import com.taldatec.poq.view.VoiceLineView;

import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * 回调当前播放器及其相关视图
 */
public interface PlayerReadyCallback {

    /**
     * Reports the player, play button and voice line of the item at position. NewVideoAdapter
     * keeps only the values from the latest call.
     */
    void onPlayerReady(IjkVideoView player, ImageView playButton, VoiceLineView voiceLine, int position);
}
