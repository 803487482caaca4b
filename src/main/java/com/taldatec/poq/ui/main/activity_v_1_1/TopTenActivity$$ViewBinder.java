/*
 * Copies the title layout and the list view out of the inflated screen into the activity's two
 * fields when bound, and nulls both on unbind, so the activity must be bound before it reads them.
 */
package com.taldatec.poq.ui.main.activity_v_1_1;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.taldatec.poq.R;

public class TopTenActivity$$ViewBinder<T extends TopTenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_title, "field 'mLayout'");
    target.mLayout = (LinearLayout) finder.castView(view, R.id.layout_title, "field 'mLayout'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (IRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both references means the activity no longer holds these views once it is unbound.
    target.mLayout = null;
    target.mRecyclerView = null;
  }
}
