/*
 * Connects UserViewHolder to its layout by looking up the avatar, name and signature views by id
 * and casting each to its field type. unbind clears all three fields, so bind must run first.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class UserViewHolder$$ViewBinder<T extends UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    // The R.id.tv_sign view is stored in mTvAtName, so the signature slot shows whatever
    // UserViewHolder writes to that field.
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvAtName'");
    target.mTvAtName = finder.castView(view, R.id.tv_sign, "field 'mTvAtName'");
  }

  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvAtName = null;
  }
}
