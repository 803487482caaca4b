/*
 * Copies the four views SettingActivity marks with @Bind onto it, namely the row container, the
 * title bar, the logout text and the version text. bind finds and casts each one by id in source,
 * and unbind nulls the same four fields.
 */
package com.taldatec.poq.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;

public class SettingActivity$$ViewBinder<T extends com.taldatec.poq.ui.main.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_setting, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.layout_setting, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'");
    target.mNormalTitleBar = finder.castView(view, R.id.titleBar, "field 'mNormalTitleBar'");
    // castView fails if the view found under tv_logout or tv_app_version is not a TextView, since
    // the target fields are declared with that type.
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout'");
    target.mTvLogout = finder.castView(view, R.id.tv_logout, "field 'mTvLogout'");
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion'");
    target.mTvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'mTvAppVersion'");
  }

  @Override
  public void unbind(T target) {
    target.mLinearLayout = null;
    target.mNormalTitleBar = null;
    target.mTvLogout = null;
    target.mTvAppVersion = null;
  }
}
