/*
 * Connects SearchChallengeViewHolder's icon, name and video count views to the topic row layout by
 * id, and detaches them again. bind fails when a view is missing from source and casts each view
 * to its field's type. unbind sets all three fields back to null.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class SearchChallengeViewHolder$$ViewBinder<T extends SearchChallengeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_video_count, "field 'mTvVideoCount'");
    target.mTvVideoCount = finder.castView(view, R.id.tv_video_count, "field 'mTvVideoCount'");
  }

  @Override
  public void unbind(T target) {
    target.icon = null;
    target.mTvName = null;
    target.mTvVideoCount = null;
  }
}
