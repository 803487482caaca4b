/*
 * Connects SearchMusicViewHolder's three view fields to the item layout and detaches them again.
 * bind looks up each id in source, failing when a view is missing, and casts the view to the
 * field's type. unbind sets the same three fields back to null, so the holder no longer refers to
 * the views.
 */
package com.taldatec.poq.ui.found.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class SearchMusicViewHolder$$ViewBinder<T extends SearchMusicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_artist, "field 'mTvArtist'");
    target.mTvArtist = finder.castView(view, R.id.tv_artist, "field 'mTvArtist'");
  }

  @Override
  public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvArtist = null;
  }
}
