/*
 * Renders one message sent by the current user: text with emoticons, a timestamp when needed, and
 * the logged-in user's avatar from AppApplication. Unlike the receive row, it parses no attrs.
 * Positions index into the shared messages list, which the timestamp logic reads for the previous
 * message. onBind casts the item to EMMessage and delegates to bindMessage.
 */
package com.taldatec.poq.ui.main.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.jaydenxiao.common.base.BaseViewHolder;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.view.emoticon.EmoticonHelper;

import java.util.Date;
import java.util.List;

//环信
public class ChatSendHolder extends BaseViewHolder {

    @Bind(R.id.timestamp)
    TextView timestamp;
    @Bind(R.id.tv_chatcontent)
    TextView chatContent;
    @Bind(R.id.iv_userhead)
    ImageView avatar;
    /**
     * Read at position - 1 to decide timestamp visibility, so it must match the adapter's data.
     */
    List<EMMessage> messages;
    private final Context context;

    public ChatSendHolder(List<EMMessage> messages, View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.messages = messages;
    }

    @Override
    public void onBind(int position, Object object) {
        bindMessage(position, (EMMessage) object);
    }

    public void bindMessage(int position, EMMessage message) {
        // Only a text body has text; any other body type shows an empty row.
        EMTextMessageBody txtBody = message.getBody() instanceof EMTextMessageBody
                ? (EMTextMessageBody) message.getBody() : null;


        // The first row always shows a timestamp because it has no predecessor.
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // show time stamp unless the message is close enough in time to the previous one
            EMMessage prevMessage = messages.get(position - 1);
            // A null previous entry also forces the timestamp to show.
            if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                timestamp.setVisibility(View.GONE);
            }

        }
        EmoticonHelper.setEmoticonText(chatContent, txtBody != null ? txtBody.getMessage() : "");
        // When getCurrentUser returns null, no avatar load is made for this row.
        MyUserBean userBean = AppApplication.getCurrentUser();
        if (userBean != null) {
            ImageLoaderUtils.displayRound(context, avatar, userBean.getHeadimg());
        }

    }
}
