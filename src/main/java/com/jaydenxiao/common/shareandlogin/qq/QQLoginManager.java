/*
 * Logs in with QQ through the Tencent SDK and turns the result into a common user map. login
 * starts the SDK flow with loginListener, and authorizeCallBack feeds activity results back into
 * that same listener. On success, loginListener stores the token and openid on the client, then
 * fetches the profile. It hands nickname, gender, avatar and openid to the caller's
 * PlatformActionListener. The SDK client is static, so every instance shares it.
 */
package com.jaydenxiao.common.shareandlogin.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaydenxiao.common.shareandlogin.ShareBlock;
import com.jaydenxiao.common.shareandlogin.model.ILoginManager;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginManager implements ILoginManager {
    /**
     * This client is created once, from the first non-empty app id. It stays null if no QQ app id
     * is configured, and login then does nothing and no callback fires.
     */
    private static Tencent mTencent;
    private Context mContext;
    /**
     * Set only when a login actually starts. Every callback reads it and checks it for null first.
     */
    protected PlatformActionListener mPlatformActionListener;
    private String mAppId;

    public QQLoginManager(Context context) {
        this.mContext = context;
        this.mAppId = ShareBlock.getInstance().getQQAppId();
        if (!TextUtils.isEmpty(mAppId) && mTencent == null) {
            mTencent = Tencent.createInstance(mAppId, context);
        }
    }

    /**
     * Stores the token and openid only when all three values are non-empty. A missing key throws,
     * the exception is swallowed, and the client is left unchanged.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject values = (JSONObject) o;
            initOpenidAndToken(values);
            // Second request: the profile is fetched with the client's current token. Its outcome,
            // not the login's, reaches the caller on success.
            UserInfo mUserInfo = new UserInfo(mContext, mTencent.getQQToken());
            mUserInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    try {
                        JSONObject userInfoJson = ((JSONObject) o);
                        // QQ fields are renamed to common keys: gender becomes sex, figureurl_qq_2
                        // becomes headimgurl, and the openid is stored under unionid. Any missing
                        // field throws and is reported as onError.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("nickname", userInfoJson.getString("nickname"));
                        map.put("sex", userInfoJson.getString("gender"));
                        map.put("headimgurl", userInfoJson.getString("figureurl_qq_2"));
                        map.put("unionid", mTencent.getOpenId());
                        if (mPlatformActionListener != null) {
                            mPlatformActionListener.onComplete(map);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mPlatformActionListener != null) {
                            mPlatformActionListener.onError();
                        }
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.onError();
                    }
                }

                @Override
                public void onCancel() {
                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.onCancel();
                    }
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError();
            }
        }

        @Override
        public void onCancel() {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onCancel();
            }
        }
    };


    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Routes the activity result of a login into loginListener. Precondition: the client
        // exists, which needs a configured app id.
        mTencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    @Override
    public void login(PlatformActionListener platformActionListener) {
        if (mTencent != null) {
            // A session still valid from an earlier login is ended first, so this call logs in
            // again and the listener hears the result.
            if (!mTencent.isSessionValid()) {
                mPlatformActionListener = platformActionListener;
                // Requires mContext to be an Activity; "all" is the scope string passed to the
                // SDK.
                mTencent.login((Activity) mContext, "all", loginListener);
            } else {
                mTencent.logout(mContext);
                login(platformActionListener);
            }
        }
    }
}
