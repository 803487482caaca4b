/*
 * Looks up the required title bar view into RegionActivity.mNormalTitleBar on bind and clears that
 * field on unbind; the activity finds its list view itself.
 */
package com.taldatec.poq.ui.home.activity;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class RegionActivity$$ViewBinder<T extends RegionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mNormalTitleBar = finder.castView(finder.findRequiredView(source, R.id.titleBar, "field 'mNormalTitleBar'"), R.id.titleBar, "field 'mNormalTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mNormalTitleBar = null;
  }
}
