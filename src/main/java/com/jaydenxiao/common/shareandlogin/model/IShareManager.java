/*
 * Common sharing contract: share sends content one way per call, and authorizeCallBack forwards
 * activity results so the platform can finish.
 */
package com.jaydenxiao.common.shareandlogin.model;

import android.content.Intent;

public interface IShareManager {
    /**
     * 分享
     */
    void share(ShareContent shareContent, int shareWay);

    /**
     * 授权回调，获取access_token
     */
    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
