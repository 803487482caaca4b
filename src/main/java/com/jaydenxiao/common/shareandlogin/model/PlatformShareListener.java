/*
 * Receives the outcome of a share: success with platform data, error, or cancel.
 */
package com.jaydenxiao.common.shareandlogin.model;

/**
 * 统一的第三方分享回调接口
 */
public interface PlatformShareListener {
    void onComplete(Object data);

    void onError();

    void onCancel();
}
