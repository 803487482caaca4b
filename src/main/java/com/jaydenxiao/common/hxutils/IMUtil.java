package com.jaydenxiao.common.hxutils;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.jaydenxiao.common.baseapp.APPUtils;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IMUtil {
    private static String TAG = "IMUtil";
    private static IMUtil instance;
    private IMUtil() {}

    public static IMUtil getInstall() {
        if (instance == null) {
            synchronized (IMUtil.class) {
                if (instance == null) {
                    instance = new IMUtil();
                }
            }
        }
        return instance;
    }

    public static final String EVENT_CHAT_MESSAGE = "EVENT_CHAT_MESSAGE";

    private List<ChatMessageListener> mChatMessageListeners;

    /**
     * 初始化环信IM，只在主进程中初始化，其他进程返回false
     *
     * @param context
     * @return
     */
    public synchronized boolean initHXIM(Context context) {
        //获取当前进程号
        int pid = android.os.Process.myPid();
        String processName = APPUtils.getProcessName(context, pid);
        if (processName != null && processName.equalsIgnoreCase(context.getPackageName())) {
            EMOptions options = new EMOptions();
            // 需要已读回执
            options.setRequireAck(true);
            // 不需要送达回执
            options.setRequireDeliveryAck(false);

            // 初始化sdk
            EMClient.getInstance().init(context, options);
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
            return true;
        }
        LogUtils.logd(TAG, "enter the service process!");
        return false;
    }

    /**
     * 环信IM登录
     *
     * @param phone
     * @param pass
     * @param actionCallback
     */
    public void hxLogin(String phone, String pass, EMCallBack actionCallback) {
        EMClient.getInstance().login(phone, pass, actionCallback);
    }

    /**
     * 环信退出登录
     */
    public void hxLogout() {
        EMClient.getInstance().logout(true);
    }

    private EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息，逐条通过RxBus分发，并告知已注册的监听
            for (EMMessage emMessage : messages) {
                RxBus.getInstance().post(EVENT_CHAT_MESSAGE, emMessage);
                if (mChatMessageListeners != null) {
                    for (ChatMessageListener listener : mChatMessageListeners) {
                        listener.onMessageReceived(emMessage);
                    }
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };


    /**
     * 移除消息监听回调
     */
    public void removeMessageListener() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * 发送文本消息
     *
     * @param content  --消息内容
     * @param username --目的地址
     * @return
     */
    public EMMessage sendTextMessage(String content, String username) {
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(content, username);
        //单聊
        message.setChatType(EMMessage.ChatType.Chat);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    /**
     * 发送语音消息
     *
     * @param filePath  --语音文件地址
     * @param length    --语音长度
     * @param username  --接收消息的username
     */
    public void sendVoiceMessage(String filePath, int length, String username) {
        //filePath为语音文件路径，length为录音时间(秒)
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, username);
        message.setChatType(EMMessage.ChatType.Chat);//单聊
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * 发送位置消息
     * @param latitude
     * @param longitude
     * @param locationAddress
     * @param username
     */
    public void sendLocationMessage(double latitude,double longitude,String locationAddress,String username){
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, username);
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送带扩展属性"attrs"的文本消息
     * @param chatType
     * @param content
     * @param jsonObject
     * @param toUsername
     * @return
     */
    public EMMessage sendExpandMessage(EMMessage.ChatType chatType, String content, JSONObject jsonObject, String toUsername) {
        //创建一条文本消息，content 为消息文字内容
        EMMessage message = EMMessage.createTxtSendMessage(content, toUsername);
        if (message != null && jsonObject != null) {
            message.setAttribute("attrs", jsonObject);
            message.setChatType(chatType);//设置聊天类型
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            return message;
        }
        return null;
    }


    /**
     * 获取所有消息
     *
     * @param userName
     * @return
     */
    public List<EMMessage> getAllMessage(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            List<EMMessage> emMessages = conversation.getAllMessages();
            return emMessages;
        }
        return null;
    }

    /**
     * 获取消息，根据限定条件（消息条数控制）
     *
     * @param userName
     * @param limit
     * @return
     */
    public List<EMMessage> loadMessage(String userName, int limit) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            List<EMMessage> emMessages = conversation.getAllMessages();
            List<EMMessage> rowMsg = null;
            if (emMessages.size() == 1) {//只有一条消息的时候，从数据库加载limit条消息
                rowMsg = conversation.loadMoreMsgFromDB(null, limit);
            } else {
                int size = emMessages.size();
                if (size < conversation.getAllMsgCount() && size < limit) {//size是已经加载的消息数，和数据库中的总消息数做比较
                    String loadMsg;
                    if (emMessages.size() > 0) {
                        loadMsg = emMessages.get(0).getMsgId();
                    } else {
                        loadMsg = null;
                    }
                    rowMsg = conversation.loadMoreMsgFromDB(loadMsg, limit);//limit这个是控制每次加载条数
                } else {
                    rowMsg = conversation.getAllMessages();
                }
            }
            return rowMsg;
        }
        return null;
    }

    /**
     * 获取未读消息条数，所有会话中未读消息
     *
     * @return
     */
    public int getUnreadMsgCount() {
        int unReadCount = 0;
        List<EMConversation> allConversation = getAllConversation();
        for (EMConversation conversation : allConversation) {
            unReadCount += conversation.getUnreadMsgCount();
        }
        return unReadCount;
    }

    /**
     * 获取指定会话中未读的消息条数
     *
     * @param userName
     * @return
     */
    public int getUnreadMsgCount(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            return conversation.getUnreadMsgCount();
        }
        return 0;
    }

    /**
     * 将所有未读消息标记为已读
     */
    public void clearAllUnReadMessage() {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
    }

    /**
     * 清楚指定会话的未读消息，标记为为已读
     *
     * @param userName
     */
    public void clearUnReadMessage(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * 获取当前所有会话
     *
     * @return
     */
    public List<EMConversation> getAllConversation() {
        return EMClient.getInstance().chatManager().getConversationsByType(EMConversation.EMConversationType.Chat);
    }

    /**
     * 删除指定会话的所有消息（物理删除）
     *
     * @param userName
     */
    public void deleteConversation(String userName) {
        EMClient.getInstance().chatManager().deleteConversation(userName, true);
    }

    /**
     * 删除所有会话中所有消息
     */
    public void deleteAllConversation() {
        List<EMConversation> allConversation = getAllConversation();
        for (EMConversation conversation : allConversation) {
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
        }
    }

    public void addHxMessageListener(ChatMessageListener listener) {
        if (mChatMessageListeners == null) {
            mChatMessageListeners = new ArrayList<>();
        }
        mChatMessageListeners.add(listener);
    }

}
