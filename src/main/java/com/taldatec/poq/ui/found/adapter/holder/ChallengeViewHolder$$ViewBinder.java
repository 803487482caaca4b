/*
 * Connects ChallengeViewHolder's cover, tag text, container layout and tag image to the grid
 * item's views by id, and detaches them again. bind fails when any of the four ids is absent from
 * source, and casts each view to its field's type. unbind sets all four fields back to null.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class ChallengeViewHolder$$ViewBinder<T extends ChallengeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cover field is filled from R.id.iv, the only id here whose name differs from its field.
    view = finder.findRequiredView(source, R.id.iv, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.rl, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.rl, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTag'");
    target.mIvTag = finder.castView(view, R.id.iv_tag, "field 'mIvTag'");
  }

  @Override
  public void unbind(T target) {
    target.mIvCover = null;
    target.mTvTag = null;
    target.mRelativeLayout = null;
    target.mIvTag = null;
  }
}
