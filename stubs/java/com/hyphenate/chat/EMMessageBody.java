/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMMessageBody), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

public abstract class EMMessageBody {

    /** The body as the chat relay carries it in its "body" field. */
    abstract String relayText();
}
