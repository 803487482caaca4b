/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMMessage), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Type {TXT, VOICE, LOCATION}

    String msgId;
    String from;
    String to;
    long msgTime;
    Type type;
    EMMessageBody body;
    Direct direct;
    ChatType chatType = ChatType.Chat;
    boolean unread;
    final Map<String, Object> ext = new HashMap<>();

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.from = EMClient.getInstance().chatManager().currentUser;
        message.to = to;
        message.msgTime = System.currentTimeMillis();
        message.type = type;
        message.body = body;
        message.direct = Direct.SEND;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(new File(filePath), timeLength), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return createSendMessage(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    /** A message the chat relay handed out: {msgId, from, to, time, type, body, ext}. */
    static EMMessage fromRelay(JSONObject o) throws JSONException {
        EMMessage message = new EMMessage();
        message.msgId = o.getString("msgId");
        message.from = o.getString("from");
        message.to = o.getString("to");
        message.msgTime = o.optLong("time", System.currentTimeMillis());
        message.type = Type.valueOf(o.optString("type", "txt").toUpperCase());
        String text = o.optString("body");
        message.body = message.type == Type.VOICE ? EMVoiceMessageBody.fromRelay(text)
                : message.type == Type.LOCATION ? EMLocationMessageBody.fromRelay(text)
                : new EMTextMessageBody(text);
        message.direct = Direct.RECEIVE;
        message.unread = true;
        Object ext = o.opt("ext");
        if (ext instanceof String && !((String) ext).isEmpty()) {
            ext = new JSONObject((String) ext);
        }
        if (ext instanceof JSONObject) {
            JSONObject json = (JSONObject) ext;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                message.ext.put(key, json.get(key));
            }
        }
        return message;
    }

    /**
     * The chat type is stored but never read when sending. EMChatManager.sendMessage posts every
     * message to the single user in "to", whereas in the SDK GroupChat would address a group.
     */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String attribute, JSONObject value) {
        ext.put(attribute, value);
    }

    public JSONObject getJSONObjectAttribute(String attribute) throws HyphenateException {
        Object value = ext.get(attribute);
        try {
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
            if (value instanceof String) {
                return new JSONObject((String) value);
            }
        } catch (JSONException e) {
            throw new HyphenateException(e.getMessage());
        }
        throw new HyphenateException("no JSON attribute " + attribute);
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    /** The other party: the sender of a received message, the receiver of a sent one. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }
}
