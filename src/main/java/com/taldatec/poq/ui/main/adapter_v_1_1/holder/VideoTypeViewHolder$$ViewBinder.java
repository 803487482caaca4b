/*
 * Wires a VideoTypeViewHolder: bind finds the category image and category name views in source and
 * casts them to the field types, failing if either is missing, and unbind clears both fields.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VideoTypeViewHolder$$ViewBinder<T extends VideoTypeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_category, "field 'mIV'");
    target.mIV = finder.castView(view, R.id.iv_item_category, "field 'mIV'");
    view = finder.findRequiredView(source, R.id.tv_item_category, "field 'mTvTypeName'");
    target.mTvTypeName = finder.castView(view, R.id.tv_item_category, "field 'mTvTypeName'");
  }

  @Override public void unbind(T target) {
    target.mIV = null;
    target.mTvTypeName = null;
  }
}
