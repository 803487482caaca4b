/*
 * An empty subclass whose behaviour comes entirely from WechatHandlerActivity.
 */
package com.taldatec.poq.wxapi;

import com.jaydenxiao.common.shareandlogin.wechat.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
}
