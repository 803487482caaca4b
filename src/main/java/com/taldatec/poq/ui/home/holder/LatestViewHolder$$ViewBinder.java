/*
 * Finds the cover, like count, play count, music text and container views of a latest-video row by
 * id through ButterKnife's Finder and assigns them, cast to their types, to the holder's fields.
 * Unbind sets all five back to null.
 */
package com.taldatec.poq.ui.home.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldatec.poq.R;

public class LatestViewHolder$$ViewBinder<T extends LatestViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The cover must be a SimpleDraweeView in the layout, or castView fails when the row is bound.
    view = finder.findRequiredView(source, R.id.iv, "field 'mIvCover'");
    target.mIvCover = (SimpleDraweeView) finder.castView(view, R.id.iv, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.like_time, "field 'likeTime'");
    target.likeTime = (TextView) finder.castView(view, R.id.like_time, "field 'likeTime'");
    view = finder.findRequiredView(source, R.id.play_time, "field 'playTime'");
    target.playTime = (TextView) finder.castView(view, R.id.play_time, "field 'playTime'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'mTvMusicInfo'");
    target.mTvMusicInfo = (TextView) finder.castView(view, R.id.tv_music_name, "field 'mTvMusicInfo'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'mRelativeLayout'");
  }

  /**
   * Clearing the fields releases the holder's hold on the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvCover = null;
    target.likeTime = null;
    target.playTime = null;
    target.mTvMusicInfo = null;
    target.mRelativeLayout = null;
  }
}
