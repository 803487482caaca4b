/*
 * Butter Knife binder for the category name holder: finds the tv_category_name text view, fails
 * with the field name if it is missing, assigns it on bind and nulls it on unbind.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VoiceMixtureCategoryViewHolder$$ViewBinder<T extends VoiceMixtureCategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category_name, "field 'mTvCategoryName'");
    target.mTvCategoryName = finder.castView(view, R.id.tv_category_name, "field 'mTvCategoryName'");
  }

  @Override public void unbind(T target) {
    target.mTvCategoryName = null;
  }
}
