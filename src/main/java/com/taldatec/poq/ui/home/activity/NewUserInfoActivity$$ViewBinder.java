/*
 * Wires the activity's two annotated view fields to its inflated layout: bind looks up each id as
 * a required view and casts it into the field, and unbind clears both.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class NewUserInfoActivity$$ViewBinder<T extends com.taldatec.poq.ui.home.activity.NewUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception naming the field if the layout has no view with this
    // id.
    target.mNormalTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
  }
}
