/*
 * Feeds a list of VideoType categories to a RecyclerView, one VideoTypeViewHolder per row.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindViewHolder,
 * which pass each category and its position to the holder's onBind. The constructor replaces the
 * initial empty list with the caller's list by reference.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.ui.main.adapter_v_1_1.holder.VideoTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeAdapter extends RecyclerView.Adapter {
    private List<VideoType> types = new ArrayList<VideoType>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<VideoType>)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public VideoTypeAdapter(List<VideoType> data) {
        types = data;
    }

    public BaseViewHolder<VideoType> createItemViewHolder(ViewGroup parent, int viewType) {
        return new VideoTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_new_found_category_item_layout, parent,false));
    }

    /**
     * The position indexes types directly, so it must be below getItemCount for the current list.
     */
    public void bindViewHolder(final BaseViewHolder<VideoType> holder, final int position) {
        holder.onBind(position,types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
