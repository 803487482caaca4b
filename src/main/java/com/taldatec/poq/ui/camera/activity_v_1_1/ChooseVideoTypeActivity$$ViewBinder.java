/*
 * Binds the activity's title bar and recycler view fields to the views with ids titleBar and
 * recycler_view, as Butter Knife's binder for the @Bind annotations in the activity.
 */
package com.taldatec.poq.ui.camera.activity_v_1_1;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class ChooseVideoTypeActivity$$ViewBinder<T extends ChooseVideoTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Clears both view fields so the target no longer holds references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
  }
}
