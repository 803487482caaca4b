/*
 * Runs a WeChat login in two halves joined by a static listener. login checks that WeChat is
 * installed, stores the listener and sends an authorization request. WeChat answers through
 * WechatHandlerActivity, which calls onResp. onResp takes and clears the listener and reports a
 * cancel or an error directly. Otherwise it exchanges the code for a token, and the token for the
 * user profile, before giving the profile to the listener on the main thread.
 */
package com.jaydenxiao.common.shareandlogin.wechat;

import android.content.Context;

import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.jaydenxiao.common.shareandlogin.bean.AccessTokenBean;
import com.jaydenxiao.common.shareandlogin.bean.UserInfo;
import com.jaydenxiao.common.shareandlogin.model.ILoginManager;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WechatLoginManager implements ILoginManager {
    /**
     * initShare takes no WeChat secret; like the app ids in AppApplication it is a placeholder for
     * the real one.
     */
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Static because WeChat answers in WXEntryActivity, not in the screen that started the login.
     */
    private static PlatformActionListener mPlatformActionListener;
    /**
     * Built from the app id in ShareBlock, which is null until initShare has run.
     */
    private IWXAPI mIWXAPI;

    public WechatLoginManager(Context context) {
        String appId = ShareBlock.getInstance().getWechatAppId();
        mIWXAPI = WXAPIFactory.createWXAPI(context, appId, true);
        mIWXAPI.registerApp(appId);
    }

    @Override
    public void login(PlatformActionListener platformActionListener) {
        // 未安装微信
        if (!mIWXAPI.isWXAppInstalled()) {
            if (platformActionListener != null) {
                platformActionListener.onError();
            }
            return;
        }
        // A second login before the first answer replaces the stored listener, so only the latest
        // caller hears back.
        mPlatformActionListener = platformActionListener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        mIWXAPI.sendReq(req);
    }

    /**
     * WeChat's answer to the login: the code is exchanged for a token, then for the user's profile.
     */
    static void onResp(SendAuth.Resp resp) {
        // The listener is read and cleared first, so a second answer for the same login finds null
        // and returns without calling anyone.
        final PlatformActionListener listener = mPlatformActionListener;
        mPlatformActionListener = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
            return;
        }
        // Any other code, such as denied authorization, is reported as an error.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onError();
            return;
        }
        // The token request runs on the io scheduler, and flatMap chains the user-info request on
        // the token's access token and openid. The result arrives on the main thread, and a
        // failure in either request reaches onError.
        ShareBlock.getInstance().getApiService()
                .getAccessToken(ShareBlock.getInstance().getWechatAppId(), WECHAT_APP_SECRET, resp.code, "authorization_code")
                .flatMap(new Func1<AccessTokenBean, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(AccessTokenBean token) {
                        return ShareBlock.getInstance().getApiService()
                                .getWechatUserInfo(token.getAccess_token(), token.getOpenid());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Only four WeChat fields are passed on, under the same keys the Weibo
                        // login uses.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("nickname", userInfo.getNickname());
                        map.put("sex", userInfo.getSex());
                        map.put("headimgurl", userInfo.getHeadimgurl());
                        map.put("unionid", userInfo.getUnionid());
                        listener.onComplete(map);
                    }
                });
    }
}
