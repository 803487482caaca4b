/*
 * Feeds a list of TopUser items to a RecyclerView, one TopUserViewHolder per row.
 * onCreateViewHolder and onBindViewHolder delegate to createItemViewHolder and bindViewHolder,
 * which hand each user and its position to the holder's onBind. The constructor stores the
 * caller's list by reference, so the item count follows that list.
 */
package com.taldatec.poq.ui.main.adapter_v_1_1;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.TopUser;
import com.taldatec.poq.ui.main.adapter_v_1_1.holder.TopUserViewHolder;

import java.util.List;

public class TopUserAdapter extends RecyclerView.Adapter {
    private List<TopUser> users;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<TopUser>)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public TopUserAdapter(List<TopUser> data) {
        users = data;
    }

    public BaseViewHolder<TopUser> createItemViewHolder(ViewGroup parent, int viewType) {
        return new TopUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_user_item_layout, parent, false));
    }

    /**
     * The cast in onBindViewHolder is sound because every holder comes from createItemViewHolder,
     * which ignores viewType.
     */
    public void bindViewHolder(final BaseViewHolder<TopUser> holder, final int position){
        holder.onBind(position, users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
