/*
 * Reads messages from one Hyphenate chat conversation and turns each message's ext attributes into
 * a NewMessageBean by way of JSON. initMessage must run first: it opens the conversation, marks it
 * read, fills memory up to 20 messages and stores them. getMessage then loads up to 20 earlier
 * messages before the first one of the last batch, and keeps the new batch for the next call.
 */
package com.taldatec.poq.ui.main.mvp.model;

import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.taldatec.poq.bean.message.NewMessageBean;
import com.taldatec.poq.ui.main.mvp.contract.NewMessageContract;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描    述：新消息Model
 */

public class NewMessageModel implements NewMessageContract.Model {
    private Gson gson = new Gson();
    /**
     * Last batch handed out; its first element marks where the next getMessage page starts.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * Null until initMessage sets it.
     */
    private EMConversation conversation;

    @Override
    public Observable<List<NewMessageBean>> getMessage() {
        // Before initMessage, messages is the empty starting list, so this branch is skipped and
        // conversation is not touched. If a page comes back empty, later calls fall to the else
        // branch and yield empty lists.
        if (messages != null && !messages.isEmpty()) {
            messages = conversation.loadMoreMsgFromDB(messages.get(0).getMsgId(), 20);
        } else {
            messages = new ArrayList<>();
        }
        return Observable.from(messages).map(new Func1<EMMessage, NewMessageBean>() {
            @Override
            public NewMessageBean call(EMMessage emMessage) {
                NewMessageBean messageBean = null;
                Map<String, Object> extMap = emMessage.ext();
                // A message with no ext attributes maps to null, so the list can hold null
                // entries.
                if (extMap.size() > 0) {
                    String jsonString = gson.toJson(extMap);
                    Log.i("TAG", "call: " + jsonString);
                    messageBean = gson.fromJson(jsonString, NewMessageBean.class);
                }
                return messageBean;
            }
        }).toList();
    }

    @Override
    public Observable<List<NewMessageBean>> initMessage() {
        conversation = EMClient.getInstance().chatManager().getConversation("88888888", EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        List<EMMessage> messageList = conversation.getAllMessages();
        int messageCount = messageList != null ? messageList.size() : 0;
        // Example: 5 messages in memory and 50 in the conversation give 5 < 50 and 5 < 20, so 15
        // more are loaded before the first one, bringing memory to 20.
        if (messageCount < conversation.getAllMsgCount() && messageCount < 20) {
            String msgId = null;
            if (messageList != null && messageList.size() > 0) {
                msgId = messageList.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 20 - messageCount);
        }
        messages = conversation.getAllMessages();
        // If getAllMessages gives null, Observable.empty completes without emitting, so the
        // subscriber gets no list at all.
        return messages != null ? Observable.from(messages).map(new Func1<EMMessage, NewMessageBean>() {
            @Override
            public NewMessageBean call(EMMessage emMessage) {
                NewMessageBean messageBean = null;
                Map<String, Object> extMap = emMessage.ext();
                if (extMap.size() > 0) {
                    String jsonString = gson.toJson(extMap);
                    Log.i("TAG", "call: " + jsonString);
                    messageBean = gson.fromJson(jsonString, NewMessageBean.class);
                }
                return messageBean;
            }
        }).toList() : Observable.empty();
    }
}
