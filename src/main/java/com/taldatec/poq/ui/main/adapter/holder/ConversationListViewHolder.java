/*
 * Renders one row of the conversation list from an EMConversation's last message: an unread
 * indicator, the timestamp, the text with emoticons, and the peer's name and avatar parsed from
 * the message's "attrs" JSON. Clicking the row opens ChatActivity with that avatar, name and user
 * id in a Bundle. Everything shown comes from getLastMessage, so the row reflects only the most
 * recent message.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.message.BaseMessage;
import com.taldatec.poq.ui.main.activity.ChatActivity;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

import java.util.Date;

public class ConversationListViewHolder extends BaseViewHolder {
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.unread_msg)
    TextView unreadMsg;
    private Gson gson = new Gson();
    private BaseMessage baseMessage;
    private final Context context;

    public ConversationListViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void onBind(int position, Object object) {
        bindConversation(position, (EMConversation) object);
    }

    public void bindConversation(int position, final EMConversation conversation) {
        final EMMessage lastMessage = conversation.getLastMessage();
        // The badge only changes visibility; the count itself is not written here.
        if (conversation.getUnreadMsgCount() > 0) {
            unreadMsg.setVisibility(View.VISIBLE);
        } else
            unreadMsg.setVisibility(View.GONE);
        String headimg = null;
        String name = null;
        // On HyphenateException only the trace is printed, and baseMessage stays null so the
        // peer avatar and name are left empty.
        baseMessage = null;
        try {
            String attrs = lastMessage.getJSONObjectAttribute("attrs").toString();
            baseMessage = gson.fromJson(attrs, BaseMessage.class);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (baseMessage == null) {
            // No peer details could be read; headimg and name stay null.
        } else if (lastMessage.getUserName().equals(lastMessage.getFrom())) {
            headimg = baseMessage.getFrom().getUser_avatar();
            name = baseMessage.getFrom().getUser_name();

        } else {
            headimg = baseMessage.getTo().getUser_avatar();
            name = baseMessage.getTo().getUser_name();
        }
        EMTextMessageBody txtBody = lastMessage.getBody() instanceof EMTextMessageBody
                ? (EMTextMessageBody) lastMessage.getBody() : null;
        // Unlike the chat rows, the time is always shown, taken from the last message.
        time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        EmoticonHelper.setEmoticonText(message, txtBody != null ? txtBody.getMessage() : "");
        this.name.setText(name);
        ImageLoaderUtils.displayRound(context, avatar, headimg);
        // Copied into finals so the anonymous listener captures this binding's values; each bind
        // sets a new listener that replaces the previous one.
        final String clickAvatar = headimg;
        final String clickName = name;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADIMG", clickAvatar);
                bundle.putString("USER_NAME", clickName);
                // USER_ID is the last message's user name, the same value compared with the sender
                // above; the next line assumes the row's context is a BaseActivity and throws
                // ClassCastException otherwise.
                bundle.putString("USER_ID", lastMessage.getUserName());
                ((BaseActivity) itemView.getContext()).startActivity(ChatActivity.class, bundle);
            }
        });
    }
}
