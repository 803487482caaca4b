/*
 * Binds WelActivity's splash image and countdown text by id, casting each found view to its
 * field's type, and sets both fields to null on unbind.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldatec.poq.R;

public class WelActivity$$ViewBinder<T extends com.taldatec.poq.ui.main.activity.WelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here and names the quoted field, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.open_iv, "field 'openGif'");
    target.openGif = finder.<SimpleDraweeView>castView(view, R.id.open_iv, "field 'openGif'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'mTvCountDown'");
    target.mTvCountDown = finder.<TextView>castView(view, R.id.tv_count_down, "field 'mTvCountDown'");
  }

  @Override
  public void unbind(T target) {
    target.openGif = null;
    target.mTvCountDown = null;
  }
}
