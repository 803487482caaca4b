/*
 * Connects SearchUserViewHolder's avatar, name, signature, id and fan count views to the user row
 * layout by id, and detaches them again. bind looks up each of the five ids in source, failing
 * when one is absent, and casts each view to its field's type. unbind sets all five fields back to
 * null, so the holder no longer refers to the views.
 */
package com.taldatec.poq.ui.found.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class SearchUserViewHolder$$ViewBinder<T extends SearchUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign'");
    target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = finder.castView(view, R.id.tv_id, "field 'mTvId'");
    view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'mTvFansCount'");
    target.mTvFansCount = finder.castView(view, R.id.tv_fans_count, "field 'mTvFansCount'");
  }

  @Override
  public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvSign = null;
    target.mTvId = null;
    target.mTvFansCount = null;
  }
}
