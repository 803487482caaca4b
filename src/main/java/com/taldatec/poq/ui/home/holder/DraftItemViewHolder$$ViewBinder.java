/*
 * Finds the five views of a draft row by id through ButterKnife's Finder and assigns them, cast to
 * their widget types, to the holder's fields, and unbind sets the same five fields back to null.
 */
package com.taldatec.poq.ui.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class DraftItemViewHolder$$ViewBinder<T extends DraftItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the row layout lacks the id, and castView fails if the view is not
    // of the field's type, so the layout and these field types must stay in step.
    view = finder.findRequiredView(source, R.id.iv_video_cover, "field 'mIvCover'");
    target.mIvCover = (ImageView) finder.castView(view, R.id.iv_video_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_topic, "field 'mTvTopic'");
    target.mTvTopic = (TextView) finder.castView(view, R.id.tv_topic, "field 'mTvTopic'");
    view = finder.findRequiredView(source, R.id.tv_del, "field 'mTvDel'");
    target.mTvDel = (TextView) finder.castView(view, R.id.tv_del, "field 'mTvDel'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'mLlVideo'");
    target.mLlVideo = (LinearLayout) finder.castView(view, R.id.ll_video, "field 'mLlVideo'");
  }

  /**
   * Dropping the references lets the row's views be released along with the holder's binding.
   */
  @Override public void unbind(T target) {
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvTopic = null;
    target.mTvDel = null;
    target.mLlVideo = null;
  }
}
