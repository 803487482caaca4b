/*
 * Binds the views of the follow/fans list screen to the activity's fields once its layout is
 * ready, and clears them again on unbind. Each of the seven views is found by its resource id and
 * then cast to the type of its field. The quoted field name is only used to describe the failure
 * when a required view is missing or has the wrong type.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class FansAndFocusActivity$$ViewBinder<T extends FansAndFocusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup writes into the single local view and is cast right away, before the next lookup
   * replaces it; source is whatever object the finder searches for the ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = finder.castView(view, R.id.rl_empty, "field 'mRlEmpty'");
    view = finder.findRequiredView(source, R.id.iv_tip, "field 'mIvTip'");
    target.mIvTip = finder.castView(view, R.id.iv_tip, "field 'mIvTip'");
    view = finder.findRequiredView(source, R.id.tv_tip1, "field 'mTvTip1'");
    target.mTvTip1 = finder.castView(view, R.id.tv_tip1, "field 'mTvTip1'");
    view = finder.findRequiredView(source, R.id.tv_tip2, "field 'mTvTip2'");
    target.mTvTip2 = finder.castView(view, R.id.tv_tip2, "field 'mTvTip2'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
  }

  /**
   * Nulls the same seven fields that bind sets, so the activity keeps no view references after
   * unbinding; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
    target.mRlEmpty = null;
    target.mIvTip = null;
    target.mTvTip1 = null;
    target.mTvTip2 = null;
    target.mTvCount = null;
  }
}
