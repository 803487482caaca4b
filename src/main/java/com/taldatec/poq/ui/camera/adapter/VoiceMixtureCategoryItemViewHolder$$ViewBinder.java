/*
 * Butter Knife binder for the voice category item holder: looks up the ll layout, the name text
 * and the download icon by id, fails with the field's name if one is missing, and stores them on
 * the holder.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class VoiceMixtureCategoryItemViewHolder$$ViewBinder<T extends VoiceMixtureCategoryItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ll, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.tv_holder_item_name, "field 'mTvItemName'");
    target.mTvItemName = finder.castView(view, R.id.tv_holder_item_name, "field 'mTvItemName'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'mIvDownLoad'");
    target.mIvDownLoad = finder.castView(view, R.id.iv_download, "field 'mIvDownLoad'");
  }

  /**
   * Nulls all three view fields so the holder stops referencing its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLinearLayout = null;
    target.mTvItemName = null;
    target.mIvDownLoad = null;
  }
}
