/*
 * Connects UploadMusicActivity's view fields to the views in its inflated layout and clears them
 * again. bind finds each id in source through the finder, casts the view to the field's type and
 * assigns it. unbind sets the same five fields back to null.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class UploadMusicActivity$$ViewBinder<T extends com.taldatec.poq.ui.main.activity.UploadMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is missing, and the quoted field
    // name appears in that error.
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.<NormalTitleBar>castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<IRecyclerView>castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mSearchRecyclerview'");
    target.mSearchRecyclerview = finder.<IRecyclerView>castView(view, R.id.recyclerview, "field 'mSearchRecyclerview'");
    view = finder.findRequiredView(source, R.id.fl, "field 'mFrameLayout'");
    target.mFrameLayout = finder.<FrameLayout>castView(view, R.id.fl, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    // mView is declared as a plain View, so it is assigned without a cast.
    target.mView = view;
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the view hierarchy be collected once the activity is unbound.
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
    target.mSearchRecyclerview = null;
    target.mFrameLayout = null;
    target.mView = null;
  }
}
