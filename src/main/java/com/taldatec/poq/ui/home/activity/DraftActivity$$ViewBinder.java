/*
 * Sets DraftActivity's mNormalTitleBar and mRecyclerView from the titleBar and recyclerview ids.
 * findRequiredView fails with the quoted field name when a view is missing. unbind nulls both
 * fields so the activity no longer holds the views.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class DraftActivity$$ViewBinder<T extends com.taldatec.poq.ui.home.activity.DraftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
  }
}
