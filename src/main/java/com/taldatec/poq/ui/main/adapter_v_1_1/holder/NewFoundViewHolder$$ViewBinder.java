/*
 * Wires the five views of a NewFoundViewHolder: the topic header row, topic name, join count,
 * inner RecyclerView and description text. bind finds each id in source and casts it to the
 * field's declared type, and unbind sets every one of these fields back to null.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.poq.R;

public class NewFoundViewHolder$$ViewBinder<T extends NewFoundViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids makes bind fail, with the
    // quoted field description in the message.
    view = finder.findRequiredView(source, R.id.rl_topic_title, "field 'mRlTopicTitle'");
    target.mRlTopicTitle = finder.castView(view, R.id.rl_topic_title, "field 'mRlTopicTitle'");
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'mTvTopicName'");
    target.mTvTopicName = finder.castView(view, R.id.tv_topic_name, "field 'mTvTopicName'");
    // The layout id is spelled tv_joion_count while the field is mTvJoinCount, so renaming the id
    // means changing it here and in the @Bind annotation together.
    view = finder.findRequiredView(source, R.id.tv_joion_count, "field 'mTvJoinCount'");
    target.mTvJoinCount = finder.castView(view, R.id.tv_joion_count, "field 'mTvJoinCount'");
    view = finder.findRequiredView(source, R.id.rv_topic_item, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_topic_item, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_topic_title, "field 'mTvTopicTitle'");
    target.mTvTopicTitle = finder.castView(view, R.id.tv_topic_title, "field 'mTvTopicTitle'");
  }

  @Override public void unbind(T target) {
    target.mRlTopicTitle = null;
    target.mTvTopicName = null;
    target.mTvJoinCount = null;
    target.mRecyclerView = null;
    target.mTvTopicTitle = null;
  }
}
