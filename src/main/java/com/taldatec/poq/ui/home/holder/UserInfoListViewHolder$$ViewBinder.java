/*
 * Connects a UserInfoListViewHolder to its layout. bind looks up six child views in the source by
 * id, casts each to its field's type and stores it on the target. unbind clears the same six
 * fields, so bind has to run again before the holder touches its views.
 */
package com.taldatec.poq.ui.home.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class UserInfoListViewHolder$$ViewBinder<T extends com.taldatec.poq.ui.home.holder.UserInfoListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.iv, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_favort_count, "field 'mTvFavortCount'");
    target.mTvFavortCount = finder.castView(view, R.id.tv_favort_count, "field 'mTvFavortCount'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicName'");
    target.mTvMusicName = finder.castView(view, R.id.tv_music_name, "field 'mTvMusicName'");
    view = finder.findRequiredView(source, R.id.tv_featured, "field 'mTvFeatured'");
    target.mTvFeatured = finder.castView(view, R.id.tv_featured, "field 'mTvFeatured'");
    view = finder.findRequiredView(source, R.id.ll_draft_box, "field 'mIvDraft'");
    target.mIvDraft = finder.castView(view, R.id.ll_draft_box, "field 'mIvDraft'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.rl_container, "field 'mRelativeLayout'");
  }

  /**
   * Nulling the fields stops the holder from keeping the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mIvCover = null;
    target.mTvFavortCount = null;
    target.mTvMusicName = null;
    target.mTvFeatured = null;
    target.mIvDraft = null;
    target.mRelativeLayout = null;
  }
}
