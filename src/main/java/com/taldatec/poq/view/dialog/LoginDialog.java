/*
 * Shows a bottom sheet offering phone, QQ, WeChat and Weibo sign-in, and turns a finished
 * third-party authorization into a server login followed by an instant-messaging login. A platform
 * button records the platform in loginType, sets loginPending and starts that platform's SDK login
 * with platformListener. onComplete then builds a JSON body from the returned profile map and
 * calls requestServerLogin once. The server reply drives the IM login, and only after that
 * succeeds does the Handler store the user, set the HAS_LOGIN flag, broadcast events and notify
 * the LoginDialogListener. Activity results reach the QQ and Weibo SDKs through an RxManager event
 * registered in the constructor.
 */
package com.taldatec.poq.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.jaydenxiao.common.bottomdialog.BottomDialog;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.jaydenxiao.common.shareandlogin.model.PlatformActionListener;
import com.jaydenxiao.common.shareandlogin.qq.QQLoginManager;
import com.jaydenxiao.common.shareandlogin.wechat.WechatLoginManager;
import com.jaydenxiao.common.shareandlogin.weibo.WeiboLoginManager;
import com.taldatec.poq.R;
import com.taldatec.poq.api.Api;
import com.taldatec.poq.api.ApiConstants;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.LoginPostBean;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.Userinfo;
import com.taldatec.poq.bean.eventbus.ShareResult;
import com.taldatec.poq.bean.eventbus.ShowRecommentUserBean;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.login.activity.NewPhoneLoginActivity;
import com.taldatec.poq.ui.webview.WebActiviy;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Action1;

public class LoginDialog implements View.OnClickListener {
    private final Context context;
    private RelativeLayout phoneLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout qqLayout;
    private LinearLayout weiboLayout;
    private TextView cancelText;
    private LinearLayout agreementLayout;
    /**
     * Bottom sheet fragment; its views exist only after it inflates the layout and calls
     * bindViews.
     */
    private BottomDialog dialog;
    // 0 = QQ, 3 = WeChat, 7 = Weibo
    private int loginType;
    /**
     * Owns the server-login subscription and the activity-result event subscription.
     */
    private RxManager rxManager;
    /**
     * Created on the first QQ tap and kept, because handleActivityResult must forward results to
     * the same instance that started the login.
     */
    private QQLoginManager qqLoginManager;
    private LoginDialogListener listener;
    private Handler handler;
    /**
     * Set by a platform tap and cleared once a server login is sent or the IM login fails, so one
     * tap sends at most one server request.
     */
    private boolean loginPending;
    /**
     * Value passed to show; sent with the recommendation event after login and to the phone login
     * screen as IS_MAIN.
     */
    private boolean showRecommend;

    /**
     * Views are not bound here: BottomDialog calls bindViews when it inflates the layout, and
     * setCancelOutside(false) keeps outside touches from closing it.
     */
    public LoginDialog(final FragmentManager manager, Context context) {
        this.context = context;
        this.dialog = BottomDialog.create(manager)
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        LoginDialog.this.bindViews(v);
                    }
                })
                .setLayoutRes(R.layout.new_login_layout)
                .setDimAmount(0.6f)
                .setCancelOutside(false)
                .setTag("BottomDialog");
        // Bound to the Looper of the thread running the constructor; IM callbacks post their UI
        // work through it.
        this.handler = new Handler();
        // Must stay in the constructor because it creates rxManager, which requestServerLogin
        // relies on.
        this.registerActivityResult();
    }

    /**
     * Maps a platform profile map to a JSON LoginPostBean body, where type is "qq", "wx" or
     * "sina". Name, avatar and unionid come from the same keys for every platform, but sex is read
     * per platform: an Integer for wx, a String for qq, and for sina "f" becomes "1" and anything
     * else "0". Homepage and verified reason are read only for sina.
     */
    private RequestBody buildLoginRequest(String type, HashMap<String, Object> map) {
        String gender = null;
        String name = (String) map.get("nickname");
        String headIconUrl = (String) map.get("headimgurl");
        String homepage = null;
        String verifyReason = null;
        if (type == "wx") {
            Integer intGender = (Integer) map.get("sex");
            // String concatenation turns a missing Integer into the text "null" rather than
            // throwing.
            gender = intGender + "";
        } else if (type == "qq") {
            gender = (String) map.get("sex");
        } else if (type == "sina") {
            boolean female = TextUtils.equals((String) map.get("sex"), "f");
            gender = female ? "1" : "0";
            homepage = (String) map.get("homepage");
            verifyReason = (String) map.get("verified_reason");
        }
        String unionID = (String) map.get("unionid");
        // The gender passed to Userinfo is "0" only when the resolved gender equals this literal;
        // any other value, null included, gives "1".
        Userinfo userinfo = new Userinfo(name, headIconUrl, (TextUtils.equals(gender, "男") ? "0" : "1"), unionID, "", "");
        // Only the sina branch sets homepage, so other platforms never carry a Weibo homepage.
        if (!TextUtils.isEmpty(homepage)) {
            userinfo.setWeibo_homepage(homepage);
        }
        if (TextUtils.isEmpty(verifyReason)) {
            userinfo.setVerified_reason("");
        }
        LoginPostBean loginPostBean = new LoginPostBean(type, userinfo);
        Gson gson = new Gson();
        String json = gson.toJson(loginPostBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return body;
    }

    /**
     * Posts the login body to the server; RxHelper.handleResult unwraps the reply into a
     * MyUserBean for _onNext. Adding the subscription to rxManager ties its lifetime to that
     * manager.
     */
    private void requestServerLogin(RequestBody account) {
        rxManager.add(Api.getDefault(1).requestLoginData(account)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<MyUserBean>(null, false) {

                    @Override
                    protected void _onNext(MyUserBean myUserBean) {
                        handleLogin(myUserBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading spinner appears only while the stored HAS_LOGIN flag is
                        // false.
                        if (!SPUtils.getSharedBooleanData(context, "HAS_LOGIN")) {
                            LoadingDialog.showDialogForLoading(((BaseActivity) context), context.getResources().getString(R.string.logging_in), false, true);
                        }
                    }

                    // The server reply alone does not finish login: the IM service must also
                    // accept hello_id as user name with the returned password before any app state
                    // changes.
                    protected void handleLogin(final MyUserBean user) {
                        final long userId = user.getHello_id();
                        final String pwd = user.getPassword();
                        IMUtil.getInstall().hxLogin(userId + "", pwd, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // Groups and conversations load on the IM callback thread before
                                // the UI work is posted.
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                // Posted to handler so dialog, toast and listener calls run on the
                                // constructor's thread rather than the IM callback thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The push alias is the user's hello_id, so pushes can be
                                        // addressed to this user.
                                        JPushInterface.setAlias(context, 0, String.valueOf(user.getHello_id()));
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // The flag and current user are stored before the
                                        // HAS_LOGIN event and the listener call, so anything
                                        // reacting to them already sees the logged-in user.
                                        SPUtils.setSharedBooleanData(context, "HAS_LOGIN", true);
                                        AppApplication.setCurrentUser(user);
                                        OssUploadManager.getInstance().requestOssInfo();
                                        RxBus.getInstance().post("HAS_LOGIN", true);
                                        if (listener != null) {
                                            listener.onLoginSuccess();
                                        }
                                        LoadingDialog.cancelDialogForLoading();
                                        // Posted last; it carries the showRecommend value from
                                        // show plus the server's register and uid fields.
                                        RxBus.getInstance().post("SHOW_RECOMMENT_USER", new ShowRecommentUserBean(showRecommend, user.getRegister(), user.getUid()));
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }

                            @Override
                            public void onError(int i, String s) {
                                // IM login failure: loginPending is cleared so a new tap can try
                                // again, and the loading spinner is closed.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onLoginError();
                                        }
                                        loginPending = false;
                                        ToastUitl.showShort(context.getResources().getString(R.string.login_fail));
                                        LoadingDialog.cancelDialogForLoading();
                                    }
                                });
                            }
                        });
                    }


                    @Override
                    protected void _onError(String message, int code) {
                        ToastUitl.showShort(context.getResources().getString(R.string.login_fail));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        loginPending = false;
                        if (listener != null) {
                            listener.onLoginError();
                        }
                        LoadingDialog.cancelDialogForLoading();
                    }
                }));
    }

    /**
     * One listener serves all three SDK managers; loginType, set on the tap, tells onComplete
     * which platform answered.
     */
    PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void onComplete( HashMap<String, Object> userInfoMap) {
            // Dismissed again here because a result can arrive after the dialog was reopened.
            dialog.dismiss();
            RequestBody body = null;
            if (userInfoMap != null) {
                // An unknown loginType leaves body null, so nothing is sent.
                switch (loginType) {
                    case 0:
                        body = buildLoginRequest("qq", userInfoMap);
                        break;
                    case 3:
                        body = buildLoginRequest("wx", userInfoMap);
                        break;
                    case 7:
                        body = buildLoginRequest("sina", userInfoMap);
                        break;
                    default:
                        break;
                }
                // Only the first completion after a tap is sent; clearing loginPending makes a
                // repeated onComplete do nothing.
                if (body != null && loginPending) {
                    requestServerLogin(body);
                    loginPending = false;
                }
            }
        }

        @Override
        public void onError() {
            // SDK authorization failed; loginPending is not touched here.
            dialog.dismiss();
            if (listener != null) {
                listener.onLoginError();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling in the SDK only notifies the listener; the dialog was already dismissed
            // on the tap.
            if (listener != null) {
                listener.onLoginCancel();
            }
        }

    };

    /**
     * Events on the MAIN_ACTIVIT_RESULT_LOGIN tag carry onActivityResult's request code, result
     * code and data, which are passed on to handleActivityResult.
     */
    private void registerActivityResult() {
        // On a BaseActivity its own RxManager is used, which its onDestroy clears.
        rxManager = context instanceof BaseActivity ? ((BaseActivity) context).mRxManager : new RxManager();
        rxManager.on("MAIN_ACTIVIT_RESULT_LOGIN", new Action1<ShareResult>() {
            @Override
            public void call(ShareResult shareResult) {
                onShareResult(shareResult);
            }

            public void onShareResult(ShareResult shareResult) {
                handleActivityResult(shareResult.getRequestCode(), shareResult.getResultCode(), shareResult.getData());
            }
        });
    }

    /**
     * Every view gets this as click listener, but setupLoginClicks then lets RxView.clicks install
     * its own listener on the QQ, WeChat and Weibo views, replacing it, since a view holds one
     * OnClickListener. onClick therefore sees only phone, cancel and agreement taps.
     */
    private void bindViews( View view) {
        phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
        wechatLayout = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        qqLayout = (RelativeLayout) view.findViewById(R.id.rl_qq);
        weiboLayout = (LinearLayout) view.findViewById(R.id.ll_weibo);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        agreementLayout = (LinearLayout) view.findViewById(R.id.ll_agreement);
        phoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        this.setupLoginClicks();
    }

    // Third-party login buttons, throttled to 500 ms
    private void setupLoginClicks() {
        // throttleFirst passes the first tap and drops others for 500 ms: taps at 0, 200 and 600
        // ms start logins at 0 and 600 only.
        com.jakewharton.rxbinding.view.RxView.clicks(qqLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleClick(aVoid);
                    }

                    public void handleClick(Void aVoid) {
                        // loginPending and loginType are set before the SDK call so onComplete and
                        // handleActivityResult see this QQ attempt.
                        loginPending = true;
                        SPUtils.setSharedBooleanData(context, "IS_SHARE", false);
                        SPUtils.setSharedStringData(context, "LOGIN_TYPE", "QQ");
                        loginType = 0;
                        if (qqLoginManager == null) {
                            qqLoginManager = new QQLoginManager(context);
                        }
                        // The dialog closes right after the SDK login starts; the result comes
                        // back later through platformListener.
                        qqLoginManager.login(platformListener);
                        dialog.dismiss();
                    }
                });

        com.jakewharton.rxbinding.view.RxView.clicks(wechatLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleClick(aVoid);
                    }

                    public void handleClick(Void aVoid) {
                        loginPending = true;
                        SPUtils.setSharedStringData(context, "LOGIN_TYPE", "WECHAT");
                        SPUtils.setSharedBooleanData(context, "IS_SHARE", false);
                        loginType = 3;
                        // A fresh WeChat manager per tap is enough, since handleActivityResult
                        // never forwards results to it.
                        WechatLoginManager wechatLoginManager = new WechatLoginManager(context);
                        wechatLoginManager.login(platformListener);
                        dialog.dismiss();
                    }
                });


        com.jakewharton.rxbinding.view.RxView.clicks(weiboLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleClick(aVoid);
                    }

                    public void handleClick(Void aVoid) {
                        loginPending = true;
                        SPUtils.setSharedStringData(context, "LOGIN_TYPE", "WEIBO");
                        SPUtils.setSharedBooleanData(context, "IS_SHARE", false);
                        loginType = 7;
                        // Weibo results are forwarded through the static
                        // WeiboLoginManager.getSsoHandler, not through this instance.
                        WeiboLoginManager weiboLoginManager = new WeiboLoginManager(context);
                        weiboLoginManager.login(platformListener);
                        dialog.dismiss();
                    }
                });
    }


    /**
     * showRecommend must be set before the dialog opens because both the phone login and the
     * success event read it later.
     */
    public void show(boolean showRecommend) {
        this.showRecommend = showRecommend;
        this.dialog.show();
    }

    @Override
    public void onClick(View v) {
        // IS_SHARE is reset for every click, cancel included.
        SPUtils.setSharedBooleanData(context, "IS_SHARE", false);
        switch (v.getId()) {
            // Cancel only notifies the listener; it does not dismiss the dialog itself.
            case R.id.tv_cancel: {
                if (listener != null) {
                    listener.onLoginCancel();
                }
                break;
            }
            // This branch and the agreement branch cast context to BaseActivity, so the dialog
            // must be built with one for them to work.
            case R.id.rl_phone: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_MAIN", showRecommend);
                ((BaseActivity) context).startActivity(NewPhoneLoginActivity.class, bundle);
                break;
            }
            case R.id.ll_agreement: {
                Bundle bundle = new Bundle();
                bundle.putString("WEB_TITLE", context.getResources().getString(R.string.login_agreement));
                bundle.putString("WEB_URL", ApiConstants.USER_AGREEMENT_URL);
                ((BaseActivity) context).startActivity(WebActiviy.class, bundle);
                break;
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reports whether the dialog fragment is currently added, false when no dialog exists.
     */
    public boolean isShowing() {
        return dialog != null ? this.dialog.isAdded() : false;
    }

    /**
     * The Weibo SSO handler receives every result whenever it exists, while QQ receives results
     * only when QQ was the last platform tapped.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SsoHandler ssoHandler = WeiboLoginManager.getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (loginType == 0) {
            if (qqLoginManager != null) {
                qqLoginManager.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    public void setListener(LoginDialogListener listener) {
        this.listener = listener;
    }

    /**
     * onLoginSuccess follows both the server and IM logins; onLoginError follows an SDK, server or
     * IM failure; onLoginCancel follows an SDK cancel or the cancel text.
     */
    public interface LoginDialogListener {
        void onLoginSuccess();

        void onLoginCancel();

        void onLoginError();
    }
}
