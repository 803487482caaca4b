/*
 * Serializable read-only set of three int settings, following, follow and chat_with_stranger, none
 * of them assigned here.
 */
package com.taldatec.poq.bean.message;

import java.io.Serializable;

public class DisturbBean implements Serializable {
    private int following;
    private int follow;
    private int chat_with_stranger;

    public int getFollowing() {
        return following;
    }

    public int getFollow() {
        return follow;
    }

    public int getChat_with_stranger() {
        return chat_with_stranger;
    }
}
