package com.jaydenxiao.common.shareandlogin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面: WeChat starts the app's wxapi.WXEntryActivity, which extends this, with its
 * answer to a login or share; the answer goes to the manager that asked, then the page closes.
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIWXAPI = WXAPIFactory.createWXAPI(this, ShareBlock.getInstance().getWechatAppId(), false);
        // Not started by WeChat: nothing to handle.
        if (!mIWXAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WechatLoginManager.onResp((SendAuth.Resp) baseResp);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WechatShareManager.onResp(baseResp);
        }
        finish();
    }
}
