/*
 * Copies the two views NoMessageActivity marks with @Bind onto it: bind finds each id in source,
 * casts it to the field's type and assigns it, and unbind sets both fields back to null.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class NoMessageActivity$$ViewBinder<T extends com.taldatec.poq.ui.main.activity.NoMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.layout_setting, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.layout_setting, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
  }

  @Override
  public void unbind(T target) {
    target.mLinearLayout = null;
    target.mNormalTitleBar = null;
  }
}
