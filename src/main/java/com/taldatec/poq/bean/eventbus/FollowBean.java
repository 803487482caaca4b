/*
 * Read-only pair of a uid and a follow flag; nothing here assigns either.
 */
package com.taldatec.poq.bean.eventbus;

public class FollowBean {
    private int uid;
    private boolean isFollow;

    public int getUid() {
        return uid;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
