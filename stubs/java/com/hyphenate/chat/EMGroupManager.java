/* Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate.chat.EMGroupManager), whose client needs a native library and the vendor's cloud. */
package com.hyphenate.chat;

/** The app has no group chats: there are no groups to load. */
public class EMGroupManager {

    public void loadAllGroups() {
    }
}
