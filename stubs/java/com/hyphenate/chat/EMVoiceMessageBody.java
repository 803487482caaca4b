/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMVoiceMessageBody), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

import java.io.File;

/** The relay carries "length,path"; the file itself stays on the sender's device. */
public class EMVoiceMessageBody extends EMMessageBody {
    private final File localFile;
    private final int length;

    public EMVoiceMessageBody(File localFile, int length) {
        this.localFile = localFile;
        this.length = length;
    }

    @Override
    String relayText() {
        return length + "," + localFile.getPath();
    }

    static EMVoiceMessageBody fromRelay(String text) {
        String[] parts = text.split(",", 2);
        return new EMVoiceMessageBody(new File(parts[1]), Integer.parseInt(parts[0]));
    }
}
