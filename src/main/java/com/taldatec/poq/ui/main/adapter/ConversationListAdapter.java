/*
 * Shows EMConversation objects in a RecyclerView, building every row as a
 * ConversationListViewHolder on one layout whatever the viewType, and passing each position and
 * conversation to that holder's onBind.
 */
package com.taldatec.poq.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hyphenate.chat.EMConversation;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.main.adapter.holder.ConversationListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter {
    private List<EMConversation> conversations = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<EMConversation>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is kept by reference; the caller must notify the adapter after changing it.
     */
    public ConversationListAdapter(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    public BaseViewHolder<EMConversation> createHolder(ViewGroup parent, int viewType) {
        return new ConversationListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false));
    }

    public void bindViewHolder(BaseViewHolder<EMConversation> holder, int position) {
        holder.onBind(position, conversations.get(position));
    }

    @Override
    public int getItemCount() {
        // Yields the list size, and 0 when the list is empty; the list must not be null, since
        // size() is called on it.
        return conversations.size() > 0 ? conversations.size() : 0;
    }

}
