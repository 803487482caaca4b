/*
 * Connects the picker activity's annotated fields to views in its layout. bind looks up the grid
 * and the back label by id, fails if either is absent, and casts each to its field type. unbind
 * clears both fields so the activity stops referencing those views.
 */
package com.taldatec.poq.ui.videopicker.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VideoPickActivity$$ViewBinder<T extends VideoPickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_video_pick, "field 'mRecyclerView'"), R.id.rv_video_pick, "field 'mRecyclerView'");
    target.mTvBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mTvBack'"), R.id.tv_back, "field 'mTvBack'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTvBack = null;
  }
}
