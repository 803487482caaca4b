/*
 * Binds LatestFragment's recycler and adapter-toggle image by id from the given source, failing if
 * either is missing or of the wrong type. unbind sets both back to null. Unlike the focus binder,
 * it attaches no click handler.
 */
package com.taldatec.poq.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class LatestFragment$$ViewBinder<T extends LatestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (IRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_adapter_change, "field 'mIvAdapterChange'");
    target.mIvAdapterChange = (ImageView) finder.castView(view, R.id.iv_adapter_change, "field 'mIvAdapterChange'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIvAdapterChange = null;
  }
}
