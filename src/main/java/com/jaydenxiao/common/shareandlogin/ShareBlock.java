package com.jaydenxiao.common.shareandlogin;

import com.jaydenxiao.common.shareandlogin.api.WechatApiService;
import com.taldatec.poq.api.ApiConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 第三方平台的配置，在Application中初始化一次
 */
public class ShareBlock {
    private static ShareBlock instance;

    private String wechatAppId;
    private String qqAppId;

    private ShareBlock() {
    }

    public static synchronized ShareBlock getInstance() {
        if (instance == null) {
            instance = new ShareBlock();
        }
        return instance;
    }

    /**
     * Only the WeChat and QQ app ids are read later; the Weibo and QQ keys are not needed by the
     * login and share managers.
     */
    public void initShare(String wechatAppId, String weiboAppKey, String qqAppId, String qqAppKey) {
        this.wechatAppId = wechatAppId;
        this.qqAppId = qqAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    /**
     * The WeChat and Weibo user APIs, at the host the app's one host setting names.
     */
    public WechatApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(ApiConstants.getHost(1))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WechatApiService.class);
    }
}
