/*
 * Gson fills only the fields whose names match the reply's JSON keys, so the names keep the
 * platforms' spelling; the other platform's fields stay null or 0.
 */
package com.jaydenxiao.common.shareandlogin.bean;

/**
 * 第三方用户信息: the WeChat /sns/userinfo fields and the Weibo show.json fields, each platform
 * filling its own.
 */
public class UserInfo {
    // 微信
    private String nickname;
    /**
     * An int here, while Weibo's gender below is a String.
     */
    private int sex;
    private String headimgurl;
    private String unionid;
    // 微博
    private String screen_name;
    private String gender;
    private String avatar_hd;
    private String profile_url;
    private String verified_reason;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar_hd() {
        return avatar_hd;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public String getVerified_reason() {
        return verified_reason;
    }
}
