/*
 * Gson fills both fields by their JSON names, and WechatLoginManager passes both to the user-info
 * request.
 */
package com.jaydenxiao.common.shareandlogin.bean;

/**
 * 微信 /sns/oauth2/access_token 的返回
 */
public class AccessTokenBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
