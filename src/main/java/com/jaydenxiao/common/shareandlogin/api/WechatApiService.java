package com.jaydenxiao.common.shareandlogin.api;

import com.jaydenxiao.common.shareandlogin.bean.AccessTokenBean;
import com.jaydenxiao.common.shareandlogin.bean.UserInfo;

import g.e_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

//微信模块Api接口
public interface WechatApiService {

    //微信登录获取access_token
    @GET("/sns/oauth2/access_token")
    e_2<AccessTokenBean> getAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    //获取微信用户信息
    @GET("/sns/userinfo")
    e_2<UserInfo> getWechatUserInfo(@Query("access_token") String access_token, @Query("openid") String openId);

    //获取微博用户信息
    @GET("/show.json")
    e_2<UserInfo> getWeiboUserInfo(@Query("uid") String uid);

}
