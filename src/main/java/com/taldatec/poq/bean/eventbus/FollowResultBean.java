/*
 * Event payload for a follow outcome, carrying an id, a friendship value and an optional list
 * position.
 */
package com.taldatec.poq.bean.eventbus;

import java.io.Serializable;

/**
 * description : 关注结果
 */
public class FollowResultBean implements Serializable {
    private int fid;
    private int friendShip;
    private int position;

    /**
     * The constructor leaves position at 0, so a receiver sees the same value as the first row
     * unless setPosition is called.
     */
    public FollowResultBean(int fid, int friendShip) {
        this.fid = fid;
        this.friendShip = friendShip;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFriendShip() {
        return friendShip;
    }

    public void setFriendShip(int friendShip) {
        this.friendShip = friendShip;
    }
}
