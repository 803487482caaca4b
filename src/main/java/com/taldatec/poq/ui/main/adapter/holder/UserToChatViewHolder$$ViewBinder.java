/*
 * Connects UserToChatViewHolder to its layout by looking up the avatar, name and signature views
 * by id and casting each to its field type. unbind clears all three fields. No click listener is
 * attached here, so the holder's own listener from its bind method is the only one.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class UserToChatViewHolder$$ViewBinder<T extends UserToChatViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
  }

  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvName = null;
    target.tvSign = null;
  }
}
