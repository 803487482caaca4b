/*
 * Pairs a login type string with a Userinfo; the accessors are spelled Logintype while the field
 * stays login_type.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

/**
 * 第三方登录 数据封装
 * */
public class LoginPostBean implements Serializable {
    private String login_type;
    private Userinfo userinfo;

    public String getLogintype() {
        return login_type;
    }

    public void setLogintype(String login_type) {
        this.login_type = login_type;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Both values are stored as passed, with no null checks.
     */
    public LoginPostBean(String login_type, Userinfo userinfo) {
        this.login_type = login_type;
        this.userinfo = userinfo;
    }
}
