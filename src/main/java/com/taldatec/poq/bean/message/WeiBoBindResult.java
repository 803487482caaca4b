/*
 * Immutable result holding action, nickname, homepage and uid from its constructor; getters expose
 * action and uid.
 */
package com.taldatec.poq.bean.message;

public class WeiBoBindResult {
    private int action;
    private String nickname;
    private String homepage;
    private int uid;

    public WeiBoBindResult(int action, String nickname, String homepage, int uid) {
        this.action = action;
        this.nickname = nickname;
        this.homepage = homepage;
        this.uid = uid;
    }

    public int getAction() {
        return action;
    }

    public int getUid() {
        return uid;
    }
}
