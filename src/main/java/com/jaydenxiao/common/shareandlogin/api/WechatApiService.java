package com.jaydenxiao.common.shareandlogin.api;

import com.jaydenxiao.common.shareandlogin.bean.AccessTokenBean;
import com.jaydenxiao.common.shareandlogin.bean.UserInfo;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

//微信模块Api接口
public interface WechatApiService {

    //微信登录获取access_token
    @GET("/sns/oauth2/access_token")
    Observable<AccessTokenBean> getAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    //获取微信用户信息
    @GET("/sns/userinfo")
    Observable<UserInfo> getWechatUserInfo(@Query("access_token") String access_token, @Query("openid") String openId);

    //获取微博用户信息
    @GET("/show.json")
    Observable<UserInfo> getWeiboUserInfo(@Query("uid") String uid);

}
