/*
 * Serializable login result: uid, hello_id, profile fields, the fans, focus and favorites
 * counters, register, title_time, password and _token. Most fields have setters. uid, password and
 * _token have only getters, so they keep the values they were filled with.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private int uid;
    private int hello_id;
    private String nickname;
    private String headimg;
    private String sign;
    private String birthday;
    private int fans;
    private int focus;
    private int favorites;
    /**
     * An int whose meaning this class does not define. It has a setter like the counters.
     */
    private int register;
    /**
     * Stored as a String, not parsed here.
     */
    private String title_time;
    private String password;
    private String _token;

    public int getUid() {
        return uid;
    }

    public int getHello_id() {
        return hello_id;
    }

    public void setHello_id(int hello_id) {
        this.hello_id = hello_id;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public String getTitle_time() {
        return title_time;
    }

    public void setTitle_time(String title_time) {
        this.title_time = title_time;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The accessor name follows the field name _token as it stands.
     */
    public String get_token() {
        return _token;
    }
}
