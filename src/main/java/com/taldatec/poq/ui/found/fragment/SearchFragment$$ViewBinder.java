/*
 * Connects SearchFragment's single list field to the required view with id recycler_view; unbind
 * sets that field back to null.
 */
package com.taldatec.poq.ui.found.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class SearchFragment$$ViewBinder<T extends com.taldatec.poq.ui.found.fragment.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
