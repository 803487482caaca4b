/*
 * Feeds a list of NewTopicType items to a RecyclerView, one NewFoundViewHolder per row.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindViewHolder,
 * which pass each item and its position to the holder's onBind. The constructor keeps the caller's
 * list by reference, so the adapter always counts and binds from that same list.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.NewTopicType;
import com.taldatec.poq.ui.main.adapter_v_1_1.holder.NewFoundViewHolder;

import java.util.List;

public class NewTopicAdapter extends RecyclerView.Adapter {
    private List<NewTopicType> topics;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders and viewType
        // is ignored.
        bindViewHolder((BaseViewHolder<NewTopicType>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NewTopicAdapter(List<NewTopicType> data) {
        topics = data;
    }

    public BaseViewHolder<NewTopicType> createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewFoundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_new_found_topic_item_layout, parent, false));
    }

    /**
     * The position indexes straight into topics, so it must lie within the current list size.
     */
    public void bindViewHolder(final BaseViewHolder<NewTopicType> holder, final int position) {
        holder.onBind(position, topics.get(position));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
