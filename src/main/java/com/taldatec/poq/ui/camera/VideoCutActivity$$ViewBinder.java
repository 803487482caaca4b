/*
 * Binds seven views of VideoCutActivity by id and releases them again. bind looks up each id in
 * source, casts the view to the field's type and assigns it; the quoted field name goes into the
 * error ButterKnife raises when a required view is missing or of the wrong type. unbind sets the
 * same fields back to null, which is why VideoCutActivity checks cutDone and videoView for null
 * before using them.
 */
package com.taldatec.poq.ui.camera;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;
import com.taldatec.poq.ui.camera.view.MyVideoSeekBar;
import com.taldatec.poq.ui.camera.view.MyVideoView;
import com.taldatec.poq.ui.camera.view.VideoRectProgressView;

/**
 * Fields are assigned directly, so they must stay non-private in VideoCutActivity.
 */
public class VideoCutActivity$$ViewBinder<T extends VideoCutActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
       target.videoView = (MyVideoView) finder.castView((View) finder.findRequiredView(source, R.id.video_view, "field 'videoView'"), R.id.video_view, "field 'videoView'");
       target.quitBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'quitBtn'"), R.id.iv_back, "field 'quitBtn'");
       target.cutDone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_finish, "field 'cutDone'"), R.id.tv_finish, "field 'cutDone'");
        target.flipVideo = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.but_flip_video, "field 'flipVideo'"), R.id.but_flip_video, "field 'flipVideo'");
        target.videoSeekBar = (MyVideoSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.app_video_seekBar, "field 'videoSeekBar'"), R.id.app_video_seekBar, "field 'videoSeekBar'");
        target.mVideoRectProgressView = (VideoRectProgressView) finder.castView((View) finder.findRequiredView(source, R.id.progress_view, "field 'mVideoRectProgressView'"), R.id.progress_view, "field 'mVideoRectProgressView'");
        target.mTvDuration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration'"), R.id.tv_duration, "field 'mTvDuration'");
    }

    /**
     * After this runs, any later access to these fields in the activity sees null.
     */
    @Override
    public void unbind(T target) {
        target.videoView = null;
        target.quitBtn = null;
        target.cutDone = null;
        target.flipVideo = null;
        target.videoSeekBar = null;
        target.mVideoRectProgressView = null;
        target.mTvDuration = null;
    }
}
