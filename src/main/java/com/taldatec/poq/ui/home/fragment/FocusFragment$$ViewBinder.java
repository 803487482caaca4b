/*
 * Connects FocusFragment's three view fields to views found by id in the given source and makes a
 * click on the adapter-toggle image call toggleAdapter. bind must run before the fragment touches
 * these fields. unbind sets them back to null, so the fragment keeps no references to a view that
 * is gone.
 */
package com.taldatec.poq.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class FocusFragment$$ViewBinder<T extends FocusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (IRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The description names both the field and the click method, so a missing view reports both
    // bindings in one failure message.
    view = finder.findRequiredView(source, R.id.iv_adapter_change, "field 'mIvAdapterChange' and method 'toggleAdapter'");
    target.mIvAdapterChange = (ImageView) finder.castView(view, R.id.iv_adapter_change, "field 'mIvAdapterChange'");
    // The debouncing listener keeps a burst of rapid taps from counting as several calls, each of
    // which would flip the saved toggle flag again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAdapter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_follow_empty, "field 'mEmptyContentView'");
    target.mEmptyContentView = (RelativeLayout) finder.castView(view, R.id.rl_follow_empty, "field 'mEmptyContentView'");
  }

  @Override
  public void unbind(T target) {
    // All three fields are cleared together, mirroring the three lookups in bind.
    target.mRecyclerView = null;
    target.mIvAdapterChange = null;
    target.mEmptyContentView = null;
  }
}
