/*
 * Connects MusicChooseFragment's five view fields to the views with matching ids in its layout,
 * then clears them again. bind looks up each id as a required view and casts it to the field's
 * type. The exception is mView, which is stored as a plain View. unbind sets the same fields to
 * null, so the fragment keeps no views once its layout is gone.
 */
package com.taldatec.poq.ui.found.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class MusicChooseFragment$$ViewBinder<T extends com.taldatec.poq.ui.found.fragment.MusicChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mSearchRecyclerView'");
    target.mSearchRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mSearchRecyclerView'");
    view = finder.findRequiredView(source, R.id.fl, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.fl, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.view, "field 'mView'");
    target.mView = view;
    view = finder.findRequiredView(source, R.id.search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.search, "field 'mEtSearch'");
  }

  @Override
  public void unbind(T target) {
    // The fields cleared here are the same ones bind filled, so any field added to bind needs a
    // matching line here.
    target.mRecyclerView = null;
    target.mSearchRecyclerView = null;
    target.mFrameLayout = null;
    target.mView = null;
    target.mEtSearch = null;
  }
}
