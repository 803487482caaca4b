/*
 * Looks up the title bar, the grid list and the camera button of VideoListByMusicActivity by id
 * and assigns them to its fields. findRequiredView fails when an id is absent, and the quoted
 * field name only labels that error. unbind clears the same three fields.
 */
package com.taldatec.poq.ui.home.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class VideoListByMusicActivity$$ViewBinder<T extends com.taldatec.poq.ui.home.activity.VideoListByMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = (NormalTitleBar) finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (IRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'mIvCrame'");
    target.mIvCrame = (ImageView) finder.castView(view, R.id.iv_camera, "field 'mIvCrame'");
  }

  /**
   * Nulls exactly the fields that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.mNormalTitleBar = null;
    target.mRecyclerView = null;
    target.mIvCrame = null;
  }
}
