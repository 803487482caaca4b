/*
 * Serializable user profile holding uid, display fields, social counters, friendship,
 * authentication and Weibo fields. The five-argument constructor fills only uid, headimg,
 * nickname, sign and friendship. It leaves the counters at 0 and the other strings null. The
 * no-argument constructor leaves every field at its default, for reflection-based filling.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class BaseUser implements Serializable {
    private int uid;
    private String nickname;
    private String headimg;
    private String sign;
    private String location;
    private int fans;
    private int focus;
    private int favorites;
    private int likes;
    private int works;
    /**
     * A plain int. Its values are not defined in this class.
     */
    private int friendship;
    private String authentication;
    private String weibo_nickname;
    private String weibo_homepage;
    private String weibo_verifiedReason;

    public BaseUser() {
    }

    /**
     * The parameter order puts headimg before nickname. Both are Strings, so swapped arguments
     * compile without error.
     */
    public BaseUser(int uid, String headimg, String nickname, String sign, int friendship) {
        this.uid = uid;
        this.headimg = headimg;
        this.nickname = nickname;
        this.sign = sign;
        this.friendship = friendship;
    }

    /**
     * uid has no setter, so it is fixed once filled.
     */
    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLocation() {
        return location;
    }

    public int getFans() {
        return fans;
    }

    /**
     * Among the counters, only fans has a setter. focus, favorites, likes and works can be read
     * but not changed through this class.
     */
    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFocus() {
        return focus;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getLikes() {
        return likes;
    }

    public int getWorks() {
        return works;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getWeibo_nickname() {
        return weibo_nickname;
    }

    public String getWeibo_homepage() {
        return weibo_homepage;
    }

    public String getWeibo_verifiedReason() {
        return weibo_verifiedReason;
    }
}
