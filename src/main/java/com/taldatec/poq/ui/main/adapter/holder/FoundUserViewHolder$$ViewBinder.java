/*
 * Connects a FoundUserViewHolder to its item layout. bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. It then puts a click listener
 * on the follow container that forwards clicks to the target's onClick. unbind clears the same
 * seven view fields, so bind must run before the holder reads any of them.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldatec.poq.R;

public class FoundUserViewHolder$$ViewBinder<T extends FoundUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_author_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_author_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.tv_author_sign, "field 'mTvSign'");
    target.mTvSign = finder.castView(view, R.id.tv_author_sign, "field 'mTvSign'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.iv_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.iv_icon_bg, "field 'mIconBg'");
    target.mIconBg = finder.castView(view, R.id.iv_icon_bg, "field 'mIconBg'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'mIvFollow'");
    target.mIvFollow = finder.castView(view, R.id.iv_follow, "field 'mIvFollow'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow'");
    target.mTvFollow = finder.castView(view, R.id.tv_follow, "field 'mTvFollow'");
    // The follow container is never stored in a field; it is fetched only so the click listener
    // can be attached. DebouncingOnClickListener filters rapid repeat clicks before forwarding
    // them to onClick.
    view = finder.findRequiredView(source, R.id.ll_follow, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the view fields filled in bind are cleared; the listener on ll_follow stays attached.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvLocation = null;
    target.mTvSign = null;
    target.mIcon = null;
    target.mIconBg = null;
    target.mIvFollow = null;
    target.mTvFollow = null;
  }
}
