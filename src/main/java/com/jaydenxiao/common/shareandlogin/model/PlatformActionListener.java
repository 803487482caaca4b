package com.jaydenxiao.common.shareandlogin.model;

import java.util.HashMap;

/**
 * 统一的登录回调接口
 */
public interface PlatformActionListener {
    /**
     * 登录回调
     *
     * @param result 封装了用户相关数据的对象
     */
    void onComplete(HashMap<String, Object> result);

    /**
     * 登录错误回调
     */
    void onError();

    /**
     * 登录取消回调
     */
    void onCancel();
}
