/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMOptions), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

/** The stand-in sends no read or delivery receipts, so these choices change nothing. */
public class EMOptions {

    public void setRequireAck(boolean requireAck) {
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
    }
}
