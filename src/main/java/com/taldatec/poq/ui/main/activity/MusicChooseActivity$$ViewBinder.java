/*
 * Binds the music chooser's title bar to its field by resource id and clears that field on unbind.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class MusicChooseActivity$$ViewBinder<T extends MusicChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
  }
}
