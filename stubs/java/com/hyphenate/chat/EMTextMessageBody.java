/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMTextMessageBody), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    String relayText() {
        return message;
    }
}
