/*
 * Butter Knife binder for the video mixture holder: finds the thumbnail image view and the
 * container layout by id, fails with the field name if either is missing, and assigns them.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VideoMixtureVideoViewHolder$$ViewBinder<T extends VideoMixtureVideoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.iv_thumbnail, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ll_container, "field 'mLinearLayout'");
  }

  /**
   * Nulls both fields on unbind.
   */
  @Override public void unbind(T target) {
    target.mIv = null;
    target.mLinearLayout = null;
  }
}
