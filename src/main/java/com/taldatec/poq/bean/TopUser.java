/*
 * Serializable read-only record of a user: a numeric uid plus nickname, head image and favorites
 * strings, which stay 0 and null on a new instance.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class TopUser implements Serializable {
    private int uid;
    private String nickname;
    private String headimg;
    private String favorites;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getFavorites() {
        return favorites;
    }
}
