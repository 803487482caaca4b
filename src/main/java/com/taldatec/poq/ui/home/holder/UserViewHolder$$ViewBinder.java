/*
 * Connects a UserViewHolder to its layout. bind finds seven required child views by id and stores
 * each on the target's matching field. It also routes clicks on the avatar, the follow row and the
 * ll container to the target's onClick. unbind clears the seven fields but leaves the click
 * listeners on the views.
 */
package com.taldatec.poq.ui.home.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

public class UserViewHolder$$ViewBinder<T extends com.taldatec.poq.ui.home.holder.UserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this view.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'onClick'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    // The debouncing listener drops clicks that arrive before it re-enables itself after the
    // first, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign'");
    target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'mIvFollow'");
    target.mIvFollow = finder.castView(view, R.id.iv_follow, "field 'mIvFollow'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow'");
    target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
    view = finder.findRequiredView(source, R.id.ll_follow, "field 'mLinearLayout' and method 'onClick'");
    target.mLinearLayout = finder.castView(view, R.id.ll_follow, "field 'mLinearLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll gets only a click listener and no field, which is why unbind has nothing of its own to
    // clear.
    view = finder.findRequiredView(source, R.id.ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvMore = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvSign = null;
    target.mIvFollow = null;
    target.mTvFollow = null;
    target.mLinearLayout = null;
  }
}
