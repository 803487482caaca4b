/*
 * Finds a VideoListByTopicActivity's title bar, recycler list and camera button by resource id,
 * casts each one and assigns it to its field in bind. unbind sets the three fields back to null.
 * No click listeners are attached here; the activity registers its own in initView and
 * setupTitleBar.
 */
package com.taldatec.poq.ui.found.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VideoListByTopicActivity$$ViewBinder<T extends com.taldatec.poq.ui.found.activity.VideoListByTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera'");
    target.mIvCamera = finder.castView(view, R.id.iv_camera, "field 'mIvCamera'");
  }

  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
    target.mIvCamera = null;
  }
}
