package com.jaydenxiao.common.hxutils;

import com.hyphenate.chat.EMMessage;

public interface ChatMessageListener {
    /**
     * 接收到新消息
     * @param message
     */
    void onMessageReceived(EMMessage message);
}
