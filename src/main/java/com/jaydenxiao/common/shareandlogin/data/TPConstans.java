/*
 * Fixed integer codes, 0 through 7, that tell apart the QQ, WeChat and Weibo login and share
 * actions, so one int can choose an action.
 */
package com.jaydenxiao.common.shareandlogin.data;

public interface TPConstans {
    /**
     * QQ登录
     */
    int QQ_LOGIN = 0;
    /**
     * QQ分享好友
     */
    int QQ_SHARE = 1;
    /**
     * QQ分享空间
     */
    int QQ_ZONE_SHARE = 2;
    /**
     * 微信登录
     */
    int WECHAT_LOGIN = 3;
    /**
     * 微信分享好友
     */
    int WECHAT_SHARE = 4;
    /**
     * 微信分享朋友圈
     */
    int WECHAT_TIMELINE_SHARE = 5;
    /**
     * 微博分享
     */
    int WEIBO_SHARE = 6;
    /**
     * 微博登录
     */
    int WEIBO_LOGIN = 7;
}
