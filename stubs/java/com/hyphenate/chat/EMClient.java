/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMClient), whose client needs a native library and the vendor's cloud: a small in-memory client over the backend's chat relay. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static EMClient instance;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
    }

    /**
     * The relay keeps no accounts, so signing in always succeeds: from then on the user's messages
     * are fetched.
     */
    public void login(String username, String password, EMCallBack callback) {
        chatManager.start(username);
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        chatManager.stop();
        return 0;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
