/*
 * Butter Knife binder for the topic row holder: looks up the title, count and description text
 * views by id, fails with the named field if one is missing, and assigns them to the holder.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class CrateTopicViewHolder$$ViewBinder<T extends CrateTopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_topic_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_topic_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
  }

  /**
   * Nulls the three fields when the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvCount = null;
    target.mTvDesc = null;
  }
}
