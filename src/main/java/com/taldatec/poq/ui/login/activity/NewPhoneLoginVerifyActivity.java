/*
 * Collects a 5-digit SMS code from an on-screen number keyboard, logs in by phone through the
 * presenter, then signs in to the Hyphenate chat client before finishing login. initView reads
 * PHONE_NUMBER and IS_MAIN from the intent and starts a 60-step resend countdown on the label. The
 * fifth digit key triggers loginPhone. The presenter answers through the contract callbacks:
 * loginPhoneResult goes on to chat login, push alias, stored login flag and navigation, while the
 * failure callbacks stop the countdown, re-enable the resend label, vibrate and tint the container
 * red.
 */
package com.taldatec.poq.ui.login.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.baserx.RxHelper;
import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonutils.Utils;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.bean.eventbus.ShowRecommentUserBean;
import com.taldatec.poq.ui.home.media.VibrateUtil;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.login.mvp.PhoneLoginContract;
import com.taldatec.poq.ui.login.mvp.PhoneLoginModel;
import com.taldatec.poq.ui.login.mvp.PhoneLoginPresenter;
import com.taldatec.poq.ui.main.activity.MainActivity;
import com.taldatec.poq.view.VerifyCodeView;
import com.taldatec.poq.view.XNumberKeyboardView;

import rx.Subscriber;
import rx.Subscription;

public class NewPhoneLoginVerifyActivity extends BaseActivity<PhoneLoginPresenter,PhoneLoginModel> implements PhoneLoginContract.View,XNumberKeyboardView.IOnKeyboardListener {
    @Bind(R.id.view_keyboard)
    XNumberKeyboardView keyboardView;
    @Bind(R.id.tv_verify_number)
    TextView mTvCountDown;
    @Bind(R.id.lineStyleVc)
    VerifyCodeView verifyCodeView;
    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;

    /**
     * Digits typed so far; onDeleteKey rebuilds it from the text shown in verifyCodeView rather
     * than trimming it directly.
     */
    private String inputCode = "";
    private String phoneNumber;
    /**
     * Chooses where a successful login leads: true goes to MainActivity with every other activity
     * finished, false returns to the screen that opened this one.
     */
    private boolean isMain;
    /**
     * Shared by startCountDown and resetVerifyState so that either can stop a running countdown
     * before the label changes.
     */
    private Subscription countdownSubscription;

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel come from BaseActivity; setVM connects this view and the model to
        // the presenter before any request is made.
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        setfullScreen();
        // The length 5 here matches the checks in onNumberKey and onDeleteKey.
        verifyCodeView.setTextLength(5);

        keyboardView.setIOnKeyboardListener(this);
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        // When the extra is missing, the default of true sends a successful login to MainActivity.
        isMain = getIntent().getBooleanExtra("IS_MAIN",true);
        // The label is disabled from the start, so a resend is possible only after the countdown
        // completes or a failure resets it.
        startCountDown();
    }

    @Override
    public void onNumberKey(String key) {
        // For example, "123" plus key "4" gives "1234", which is shown, and the next key gives
        // "12345", which is shown and submitted.
        inputCode = inputCode+key;
        // Keys past the fifth still grow inputCode but are not displayed. Because the length is
        // then 6 or more, they trigger no further login call.
        if(inputCode.length() <= 5){
            verifyCodeView.setText(inputCode);
        }
        if(inputCode.length()==5){
            mPresenter.loginPhone(phoneNumber,inputCode.trim());
        }
    }

    @Override
    public void onDeleteKey() {
        // The shown text is the source of truth here. With "123" displayed, len is 2 and inputCode
        // becomes "12".
        String deleteText = verifyCodeView.getText().toString();
        int len = deleteText.length() - 1;
        // With nothing displayed, len is -1, so inputCode just becomes empty and the view is left
        // unchanged.
        if(TextUtils.isEmpty(deleteText)){
            inputCode = "";
        }
        if(len>= 0){
            inputCode = deleteText.substring(0,len);
            if (inputCode.length() <= 5){
                verifyCodeView.setText(inputCode);
            }
        }
    }


    private void startCountDown() {
        // Cancelling the previous countdown first keeps two timers from writing to the same label
        // after a resend tap.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // Each onNext value is an Integer shown as "N s". Completion restores the tappable "get
        // code" text.
        countdownSubscription = RxHelper.countdown(60).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                mTvCountDown.setEnabled(true);
                mTvCountDown.setText(getResources().getString(R.string.click_get_verify_code));
            }

            // Errors are ignored, so the label stays disabled until a failure callback calls
            // resetVerifyState.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                showCountdown((Integer) o);
            }

            @Override
            public void onStart() {
                // onStart runs at subscribe time, before the first value, so the label can't be
                // tapped during the countdown.
                mTvCountDown.setEnabled(false);
            }

            void showCountdown(Integer num) {
                mTvCountDown.setText(num + " s");
            }
        });
        // Also handed to mRxManager from BaseActivity alongside the activity's other
        // subscriptions.
        mRxManager.add(countdownSubscription);
    }


    @OnClick({R.id.iv_cancel,R.id.tv_verify_number})
    void onclick(View v){
        switch (v.getId()){
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.tv_verify_number:
                //重新请求验证码
                if (!TextUtils.isEmpty(phoneNumber)) {
                    mPresenter.requestVerifyCode(phoneNumber);
                    startCountDown();
                }
                break;

        }
    }

    /**
     * Presenter loading and error tips are ignored on this screen; the loading dialog is dismissed
     * directly in the login callbacks.
     */
    @Override
    public void showLoading(String str) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void getVerifyCode(BaseRespose baseRespose) {
        // Only a toast is needed here, since the countdown was already started when the code was
        // requested.
        ToastUitl.showShort(getResources().getString(R.string.verify_code_request_success));
    }

    @Override
    public void loginPhoneResult(final MyUserBean user) {
        //hx login
        IMUtil.getInstall().hxLogin(user.getHello_id()+"", user.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                TaldaTecStatisticsUtil.loginSuccess(user.getUid()+"");
                //更新联系人列表
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // The UI and navigation steps are posted to MainHandler's delivery handler with no
                // delay instead of running inside the chat callback.
                MainHandler.getDelivery().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The push alias is the hello id, so pushes can be addressed to this
                        // account.
                        JPushInterface.setAlias(NewPhoneLoginVerifyActivity.this, 0, String.valueOf(user.getHello_id()));
                        SPUtils.setSharedBooleanData(NewPhoneLoginVerifyActivity.this, "HAS_LOGIN", true);
                        // The current user is set before HAS_LOGIN is posted, so bus subscribers
                        // can read it when they react.
                        AppApplication.setCurrentUser(user);
                        RxBus.getInstance().post("HAS_LOGIN", true);
                        LoadingDialog.cancelDialogForLoading();
                        // The recommend-user event follows one second later and carries isMain,
                        // the register value and the uid.
                        MainHandler.getDelivery().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxBus.getInstance().post("SHOW_RECOMMENT_USER", new ShowRecommentUserBean(isMain,user.getRegister(),user.getUid()));
                            }
                        },1000);
                        if (isMain) {
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(MainActivity.class);
                        } else {
                            // On the return path the OSS info is fetched, the phone-entry activity
                            // is finished, and this screen backs out.
                            OssUploadManager.getInstance().requestOssInfo();
                            AppManager.getAppManager().finishActivity(NewPhoneLoginActivity.class);
                            onBackPressed();
                        }
                    }
                }, 0);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // The dialog and toast are posted to the handler, while the failure statistic is
                // recorded directly in the callback.
                MainHandler.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.cancelDialogForLoading();
                        ToastUitl.showShort(getResources().getString(R.string.login_fail));
                    }
                });
                TaldaTecStatisticsUtil.loginFail();
            }
        });
    }

    @Override
    public void getVerifyCodeFail(int errorCode) {
        // Stopping the countdown here makes the label tappable at once, so the user can ask for a
        // new code.
        resetVerifyState();
        ToastUitl.showShort(getResources().getString(R.string.verify_code_request_fail));
    }

    @Override
    public void loginPhoneFail() {
        TaldaTecStatisticsUtil.loginFail();
        LoadingDialog.cancelDialogForLoading();
        ToastUitl.showShort(getResources().getString(R.string.login_fail));
        // The typed digits are left in place; the user clears them with the delete key before
        // retrying.
        resetVerifyState();
    }

    /**
     * Shared by both failure paths: it cancels any running countdown, restores the tappable label,
     * vibrates briefly and swaps the container background to the red masked image.
     */
    private void  resetVerifyState(){
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        mTvCountDown.setEnabled(true);
        mTvCountDown.setText(getResources().getString(R.string.click_get_verify_code));
        VibrateUtil.vibrate(this,100);
        mRlContainer.setBackgroundDrawable(Utils.getMaskDrawable(NewPhoneLoginVerifyActivity.this, R.mipmap.login_red_bg)); //设置shape
    }
}
