/*
 * Feeds a list of topics into a recycler view, one topic_create_item row each, and hands row
 * content to CrateTopicViewHolder.bindTopic with the topic at that position. Each holder gets the
 * adapter's context, which it uses for strings and for the tap that opens topic creation.
 */
package com.taldatec.poq.ui.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taldatec.poq.R;
import com.taldatec.poq.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class CrateTopicAdapter extends RecyclerView.Adapter {
    /**
     * The empty default is replaced by the constructor's list, so the item count follows the
     * caller's list.
     */
    private List<TopicBean> topics = new ArrayList<>();
    private final Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CrateTopicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CrateTopicAdapter(List<TopicBean> topics, Context context) {
        this.topics = topics;
        this.context = context;
    }

    public CrateTopicViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CrateTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_create_item, parent, false), context);
    }

    public void bindHolder(CrateTopicViewHolder holder, int position) {
        holder.bindTopic(position, topics.get(position));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
