/*
 * Lists BaseUser items in a RecyclerView, each row a UserToChatViewHolder inflated from one layout
 * whatever the viewType; onBindViewHolder casts the holder and calls its onBind with the position
 * and the user at that position.
 */
package com.taldatec.poq.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.BaseUser;
import com.taldatec.poq.ui.main.adapter.holder.UserToChatViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserToChatAdapter extends RecyclerView.Adapter {
    private List<BaseUser> users = new ArrayList<>();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<BaseUser>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is stored by reference and must not be null, since getItemCount and bindViewHolder
     * read it directly; changes show once the adapter is notified.
     */
    public UserToChatAdapter(List<BaseUser> users) {
        this.users = users;
    }

    public BaseViewHolder<BaseUser> createHolder(ViewGroup parent, int viewType) {
        return new UserToChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_item, parent, false));
    }

    public void bindViewHolder(BaseViewHolder<BaseUser> holder, int position) {
        holder.onBind(position, users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
