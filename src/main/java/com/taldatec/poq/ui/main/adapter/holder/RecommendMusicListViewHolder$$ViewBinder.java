/*
 * Connects RecommendMusicListViewHolder to its layout by looking up the cover image (R.id.iv) and
 * the type title by id and casting each to its field type. unbind clears both fields; the holder
 * attaches its own click listener on each bind.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class RecommendMusicListViewHolder$$ViewBinder<T extends RecommendMusicListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'mIvcover'");
    target.mIvcover = finder.castView(view, R.id.iv, "field 'mIvcover'");
    view = finder.findRequiredView(source, R.id.tv_music_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_music_type, "field 'mTvType'");
  }

  @Override public void unbind(T target) {
    target.mIvcover = null;
    target.mTvType = null;
  }
}
