/*
 * Shows EMMessage objects in a RecyclerView, choosing a received-row or sent-row layout for each
 * item by the message's direction. getItemViewType maps RECEIVE to 0 and every other direction to
 * 1, onCreateViewHolder hands that type to createHolder to build the matching holder, and
 * onBindViewHolder passes the position and message to that holder's onBind.
 */
package com.taldatec.poq.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.main.adapter.holder.ChatReceiveHolder;
import com.taldatec.poq.ui.main.adapter.holder.ChatSendHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    private List<EMMessage> messages = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<EMMessage>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is stored by reference and must not be null; both holder kinds also receive this
     * same list.
     */
    public ChatMessageAdapter(List<EMMessage> messages) {
        this.messages = messages;
    }

    public BaseViewHolder<EMMessage> createHolder(ViewGroup parent, int viewType) {
        // Type 0 builds a ChatReceiveHolder on the received layout; any other type builds a
        // ChatSendHolder on the sent layout.
        return viewType == 0 ? new ChatReceiveHolder(messages, LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_received_message, parent, false)) : new ChatSendHolder(messages, LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_sent_message, parent, false));
    }

    public void bindViewHolder(BaseViewHolder<EMMessage> holder, int position) {
        holder.onBind(position, messages.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
