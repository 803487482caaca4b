/*
 * Renders one received chat message. It reads sender and receiver details from the message's
 * "attrs" JSON attribute via Gson, shows the text body with emoticons in chatContent, and loads a
 * round avatar. The messages list is the one whose positions the rows use, so a row can compare
 * its time with the previous message to decide whether to show a timestamp. onBind casts the item
 * to EMMessage and delegates to bindMessage.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.message.BaseMessage;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

import java.util.Date;
import java.util.List;

//环信实时聊天
public class ChatReceiveHolder extends BaseViewHolder {

    @Bind(R.id.timestamp)
    TextView timestamp;
    @Bind(R.id.tv_chatcontent)
    TextView chatContent;
    @Bind(R.id.iv_userhead)
    ImageView avatar;
    private final Context context;
    private BaseMessage baseMessage;
    private Gson gson = new Gson();
    /**
     * Must be the list the positions refer to, because bindMessage reads messages.get(position -
     * 1).
     */
    List<EMMessage> messages;

    public ChatReceiveHolder(List<EMMessage> messages, View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.messages = messages;
    }

    @Override
    public void onBind(int position, Object object) {
        bindMessage(position, (EMMessage) object);
    }

    public void bindMessage(int position, EMMessage message) {
        try {
            // On HyphenateException the trace is printed and baseMessage is cleared, so no avatar
            // or name is shown for this message.
            String attrs = message.getJSONObjectAttribute("attrs").toString();
            baseMessage = gson.fromJson(attrs, BaseMessage.class);
        } catch (HyphenateException e) {
            e.printStackTrace();
            baseMessage = null;
        }
        String headimg = null;
        String name;
        if (baseMessage == null) {
            name = null;
        } else if (message.getUserName().equals(message.getFrom())) {
            headimg = baseMessage.getFrom().getUser_avatar();
            name = baseMessage.getFrom().getUser_name();

        } else {
            headimg = baseMessage.getTo().getUser_avatar();
            name = baseMessage.getTo().getUser_name();
        }

        // load chat content into item
        EMTextMessageBody txtBody = message.getBody() instanceof EMTextMessageBody
                ? (EMTextMessageBody) message.getBody() : null;


        // The first row always shows its timestamp, as there is no earlier message to compare
        // with.
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // show time stamp unless the message is close enough in time to the previous one
            EMMessage prevMessage = messages.get(position - 1);
            if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                timestamp.setVisibility(View.GONE);
            }

        }
        // A non-text body shows as empty text, not null.
        EmoticonHelper.setEmoticonText(chatContent, txtBody != null ? txtBody.getMessage() : "");

        // headimg stays null when attrs could not be read and is passed to the loader as it is.
        ImageLoaderUtils.displayRound(context, avatar, headimg);

    }
}
