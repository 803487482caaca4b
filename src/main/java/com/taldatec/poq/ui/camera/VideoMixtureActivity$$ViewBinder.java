/*
 * Binds six views from the activity layout into the matching fields of a VideoMixtureActivity, and
 * clears them again. bind looks up each view by id in the given source and casts it to its field's
 * type; unbind nulls the same six fields, so the activity must not use them after unbinding.
 */
package com.taldatec.poq.ui.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VideoMixtureActivity$$ViewBinder<T extends com.taldatec.poq.ui.camera.VideoMixtureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and castView fails
    // on a type mismatch; both put the quoted field description into the error message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rv_progressBar, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.rv_progressBar, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mMyVideoView'");
    target.mMyVideoView = finder.castView(view, R.id.video_view, "field 'mMyVideoView'");
    view = finder.findRequiredView(source, R.id.rv_videos, "field 'mRvVideos'");
    target.mRvVideos = finder.castView(view, R.id.rv_videos, "field 'mRvVideos'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDell'");
    target.mIvDell = finder.castView(view, R.id.iv_del, "field 'mIvDell'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish'");
    target.mTvFinish = finder.castView(view, R.id.tv_finish, "field 'mTvFinish'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.progressView = null;
    target.mMyVideoView = null;
    target.mRvVideos = null;
    target.mIvDell = null;
    target.mTvFinish = null;
  }
}
