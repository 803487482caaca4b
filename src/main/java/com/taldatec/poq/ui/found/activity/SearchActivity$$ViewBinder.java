/*
 * Connects a SearchActivity's views to its fields. bind looks up each required view by resource id
 * in the source, casts it to the field's type and stores it on the target. It also puts a click
 * listener on the back view that calls onBack. unbind sets the same four fields back to null.
 */
package com.taldatec.poq.ui.found.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

public class SearchActivity$$ViewBinder<T extends com.taldatec.poq.ui.found.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_to_search, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.iv_to_search, "field 'mEditText'");
    // The description names both the field and onBack, so if the view is missing, the error shows
    // that the click handler depends on it too.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mTvBack' and method 'onBack'");
    target.mTvBack = finder.castView(view, R.id.iv_back, "field 'mTvBack'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mEditText = null;
    target.mTvBack = null;
  }
}
