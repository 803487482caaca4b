/*
 * Shares a web page to WeChat and reports the result in two halves. share checks that WeChat is
 * installed, copies the constructor's listener into a static field and sends the request.
 * WechatHandlerActivity later calls onResp, which takes and clears that field and maps the
 * response code to complete, cancel or error.
 */
package com.jaydenxiao.common.shareandlogin.wechat;

import android.content.Context;
import android.content.Intent;

import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.jaydenxiao.common.shareandlogin.model.IShareManager;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.jaydenxiao.common.shareandlogin.model.ShareContent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WechatShareManager implements IShareManager {
    /**
     * 微信朋友圈; any other shareWay shares to a chat
     */
    public static final int WECHAT_SHARE_TYPE_FRIENDS = 1;

    /**
     * Static because WeChat answers in WXEntryActivity, not in the screen that started the share.
     */
    private static PlatformActionListener mPlatformActionListener;
    private IWXAPI mIWXAPI;
    /**
     * The listener given at construction; share copies it into the static field only when a
     * request is actually sent.
     */
    private PlatformActionListener listener;

    public WechatShareManager(Context context, PlatformActionListener platformActionListener) {
        this.listener = platformActionListener;
        String appId = ShareBlock.getInstance().getWechatAppId();
        mIWXAPI = WXAPIFactory.createWXAPI(context, appId, true);
        mIWXAPI.registerApp(appId);
    }

    /**
     * Shares the content as a web page, to a chat (shareWay 0) or to the timeline (1).
     */
    @Override
    public void share(ShareContent shareContent, int shareWay) {
        // 未安装微信
        if (!mIWXAPI.isWXAppInstalled()) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        mPlatformActionListener = listener;
        WXWebpageObject webpage = new WXWebpageObject(shareContent.getURL());
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction only has to tell requests apart; the prefixed millisecond time does that
        // for shares started at different moments.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareWay == WECHAT_SHARE_TYPE_FRIENDS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mIWXAPI.sendReq(req);
    }

    /**
     * WeChat answers through WXEntryActivity, not through activity results.
     */
    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    static void onResp(BaseResp resp) {
        PlatformActionListener listener = mPlatformActionListener;
        // Cleared before the call, so a second answer for the same share is ignored.
        mPlatformActionListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Success carries no data, so the listener gets an empty map.
            listener.onComplete(new HashMap<String, Object>());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            // Any other code, such as a failed send or denied authorization, ends as an error.
            listener.onError();
        }
    }
}
