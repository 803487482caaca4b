/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMChatManager), whose client needs a native library and the vendor's cloud: it keeps conversations in memory and carries messages through the backend's chat relay. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;
import com.taldatec.poq.api.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EMChatManager {
    private static final long POLL_INTERVAL_MS = 1000;

    /** Callers iterate it inside synchronized (map), as with the SDK. */
    private final Map<String, EMConversation> conversations = new Hashtable<>();
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    volatile String currentUser;
    private volatile Thread poller;

    EMChatManager() {
    }

    /** A listener added twice (the app is set up again in one process) is kept once. */
    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
        List<EMConversation> list = new ArrayList<>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.type == type) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    /** Conversations live in memory only, so they are loaded already. */
    public void loadAllConversations() {
    }

    /**
     * Only Chat conversations are marked read here, unlike the SDK, which marks every
     * conversation; conversations created with another type keep their unread messages.
     */
    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getConversationsByType(EMConversation.EMConversationType.Chat)) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * The deleteMessages flag is ignored. The conversation and its messages are dropped either
     * way, because nothing is stored on disk. In the SDK, false would keep the stored messages.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    /** Adds the message to its conversation and posts it to the relay in the background. */
    public void sendMessage(final EMMessage message) {
        getConversation(message.to, EMConversation.EMConversationType.Chat, true).addMessage(message);
        final FormBody form = new FormBody.Builder()
                .add("msgId", message.msgId)
                .add("from", String.valueOf(message.from))
                .add("to", message.to)
                .add("time", String.valueOf(message.msgTime))
                .add("type", message.type.name().toLowerCase())
                .add("body", message.body.relayText())
                .add("ext", new JSONObject(message.ext).toString())
                .build();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.newCall(new Request.Builder().url(ApiConstants.getHost(1) + "im/send").post(form).build()).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Starts fetching the user's messages from the relay every second until logout. */
    void start(final String user) {
        currentUser = user;
        poller = new Thread("EMChatManager-poll") {
            @Override
            public void run() {
                while (poller == this) {
                    try {
                        fetch(user);
                    } catch (Exception e) {
                        // relay unreachable: try again next time
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        poller.setDaemon(true);
        poller.start();
    }

    /** Stops fetching and forgets the user's conversations. */
    void stop() {
        poller = null;
        currentUser = null;
        conversations.clear();
    }

    private void fetch(String user) throws Exception {
        HttpUrl url = HttpUrl.parse(ApiConstants.getHost(1) + "im/fetch").newBuilder().addQueryParameter("user", user).build();
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        JSONArray data = new JSONObject(response.body().string()).optJSONArray("data");
        if (data == null || data.length() == 0) {
            return;
        }
        final List<EMMessage> received = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            received.add(EMMessage.fromRelay(data.getJSONObject(i)));
        }
        // Received messages and their listeners run on the main thread here, unlike the SDK, which
        // calls onMessageReceived on its own worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessage message : received) {
                    getConversation(message.from, EMConversation.EMConversationType.Chat, true).addMessage(message);
                }
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(received);
                }
            }
        });
    }
}
