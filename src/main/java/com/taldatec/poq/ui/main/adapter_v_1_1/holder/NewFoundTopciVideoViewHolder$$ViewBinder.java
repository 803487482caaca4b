/*
 * Wires the cover view of a NewFoundTopciVideoViewHolder: bind looks up iv_cover in the given
 * source and casts it into mIvCover, failing when the view is absent, and unbind clears that field
 * again.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldatec.poq.R;

public class NewFoundTopciVideoViewHolder$$ViewBinder<T extends NewFoundTopciVideoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
  }

  @Override public void unbind(T target) {
    target.mIvCover = null;
  }
}
