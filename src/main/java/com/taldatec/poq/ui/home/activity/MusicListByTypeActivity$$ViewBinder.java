/*
 * Looks up the title bar and the recycler view by id when binding, using findRequiredView so that
 * a missing view fails at bind time. Unbinding sets both activity fields back to null.
 */
package com.taldatec.poq.ui.home.activity;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class MusicListByTypeActivity$$ViewBinder<T extends MusicListByTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mNormalTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'"), R.id.recyclerview, "field 'mRecyclerView'");
  }

  /**
   * Runs when the activity is unbound, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
  }
}
