/*
 * Signs in with Weibo through the SDK's single sign-on, then fetches the user's profile. login
 * keeps the listener on the instance, creates the static SsoHandler and starts authorization. The
 * SDK's callbacks report a cancel or a failure directly. On success they pass the uid to
 * getUserInfo, which requests the profile on the io scheduler and delivers a map to the listener
 * on the main thread. The host activity reaches the handler through getSsoHandler.
 */
package com.jaydenxiao.common.shareandlogin.weibo;

import android.app.Activity;
import android.content.Context;

import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.jaydenxiao.common.shareandlogin.bean.UserInfo;
import com.jaydenxiao.common.shareandlogin.model.ILoginManager;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeiboLoginManager implements ILoginManager {
    /**
     * The handler of the latest login. Static so that the host activity can forward its results
     * to it without holding this manager.
     */
    private static SsoHandler mSsoHandler;
    private Context mContext;
    /**
     * Per instance, unlike the WeChat managers' static listener; the anonymous callbacks reach it
     * through this manager, and each use checks it for null.
     */
    private PlatformActionListener mPlatformActionListener;

    public WeiboLoginManager(Context context) {
        this.mContext = context;
    }

    public static SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    @Override
    public void login(PlatformActionListener platformActionListener) {
        mPlatformActionListener = platformActionListener;
        // mContext must be an Activity or this cast throws.
        mSsoHandler = new SsoHandler((Activity) mContext);
        mSsoHandler.authorizeClientSso(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // Only the uid goes on to the profile request.
                getUserInfo(token.getUid());
            }

            @Override
            public void cancel() {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel();
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError();
                }
            }
        });
    }

    /**
     * After sign-in the profile is fetched; the listener gets the same keys the other platforms
     * give, plus the Weibo homepage and verified reason.
     */
    private void getUserInfo(final String uid) {
        ShareBlock.getInstance().getApiService().getWeiboUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure of the profile request ends as an error, even
                        // though sign-in succeeded.
                        if (mPlatformActionListener != null) {
                            mPlatformActionListener.onError();
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("nickname", userInfo.getScreen_name());
                        // Weibo's gender is a String while WeChat's sex is an int, so callers get
                        // a different type under the sex key depending on the platform.
                        map.put("sex", userInfo.getGender());
                        map.put("headimgurl", userInfo.getAvatar_hd());
                        // Weibo has no unionid, so the uid from the token fills that key.
                        map.put("unionid", uid);
                        map.put("homepage", userInfo.getProfile_url());
                        map.put("verified_reason", userInfo.getVerified_reason());
                        if (mPlatformActionListener != null) {
                            mPlatformActionListener.onComplete(map);
                        }
                    }
                });
    }
}
