/*
 * Runs a phone-number and SMS-code login form. The verify button validates the number, asks the
 * presenter for a code and counts down on its own label, while the login button checks that both
 * fields are filled and calls loginPhone behind a loading dialog. The presenter answers through
 * the contract callbacks: success goes on to chat login, push alias, stored login flag, current
 * user, OSS info and navigation, and failures stop the countdown and restore the verify button. A
 * private RxManager holds the countdown subscription; back press and destroy stop it, and
 * smsHandler writes codes delivered by SmsObserver into the code field.
 */
package com.taldatec.poq.ui.login.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.jaydenxiao.common.baserx.RxManager;
import com.jaydenxiao.common.commonutils.FormatUtil;
import com.jaydenxiao.common.commonutils.KeyBordUtil;
import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.MainHandler;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonwidget.LoadingDialog;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.jaydenxiao.common.hxutils.IMUtil;
import com.taldatec.poq.R;
import com.taldatec.poq.app.AppApplication;
import com.taldatec.poq.bean.MyUserBean;
import com.taldatec.poq.storage.OssUploadManager;
import com.taldatec.poq.ui.login.mvp.PhoneLoginContract;
import com.taldatec.poq.ui.login.mvp.PhoneLoginModel;
import com.taldatec.poq.ui.login.mvp.PhoneLoginPresenter;
import com.taldatec.poq.ui.main.activity.MainActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PhoneLoginActivity extends BaseActivity<PhoneLoginPresenter,PhoneLoginModel>
        implements View.OnClickListener,PhoneLoginContract.View {
    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;
    @Bind(R.id.but_verify)
    TextView mVerifyBut;
    @Bind(R.id.et_phone)
    EditText mEditTextPhone;
    @Bind(R.id.et_verify)
    EditText mEditTextVerify;
    @Bind(R.id.but_login)
    Button mBtnLogin;

    /**
     * Built in initSmsObserver with smsHandler as its target; onPause unregisters it from the
     * content resolver.
     */
    SmsObserver smsObserver ;
    /**
     * The activity's own RxManager, created in initView, which holds the verify countdown
     * subscription.
     */
    private RxManager rxManager;
    private  boolean isMain;

    /**
     * Kept so that the failure callbacks, onBackPressed and onDestroy can stop the countdown.
     */
    private Subscription countDownSubscription;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage can touch views.
     */
    private Handler smsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled, and they must carry the code as a String
            // in obj.
            if (msg.what == 1) {
                String verifyCode = (String) msg.obj;
                mEditTextVerify.setText(verifyCode);
            }
        }
    };

    @Override
    protected boolean isSetSwipeBack() {
        // Swipe-back is enabled here, unlike the code-entry screen.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        initTitleBar();
        initRxManager();
        // A missing extra counts as true, so a successful login then goes to MainActivity.
        isMain = getIntent().getBooleanExtra("IS_MAIN",true);
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 11 characters switches the verify button to the pressed drawable, and
                // any other length switches it back. This changes only the look, since
                // sendVerifyCode still checks the number itself.
                if (editable.length() == 11) {
                    mVerifyBut.setBackground(ContextCompat.getDrawable(PhoneLoginActivity.this,R.drawable.verticode_press));
                } else {
                    mVerifyBut.setBackground(ContextCompat.getDrawable(PhoneLoginActivity.this,R.drawable.verticode));
                }
            }
        });
        initSmsObserver();
        // true sets the initial label text and makes the button clickable with its normal style.
        setVerifyButtonState(true);
    }

    private void initRxManager() {
        rxManager = new RxManager();
    }

    private void initTitleBar() {
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        // The left image reports its clicks to this activity's onClick, which handles the iv_left
        // id.
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.phone_login));
    }


    private void initSmsObserver() {
        smsObserver = new SmsObserver(this, smsHandler);
        Uri.parse("content://sms");
    }

    /**
     * note: 解除监听
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the observer created in initView; unregistering stops code delivery while
        // the screen is not in front.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    @OnClick({R.id.but_verify, R.id.but_login})
    void onclick(View view) {
        switch (view.getId()){
            case R.id.but_verify:
                sendVerifyCode(mEditTextPhone.getText().toString());
                break;
            case R.id.but_login:
                attemptLogin(mEditTextPhone.getText().toString(), mEditTextVerify.getText().toString());
                break;

        }
    }


    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone){
        // Checks run in order: an empty number, then a number FormatUtil.isMobileNO rejects, each
        // stop with a toast and send nothing.
        if(phone.isEmpty()){
            ToastUitl.showShort(getResources().getString(R.string.input_phone_number));
        }else if(!FormatUtil.isMobileNO(phone)){
            ToastUitl.showShort(getResources().getString(R.string.input_correct_phone_number));
        }else{
            mPresenter.requestVerifyCode(phone);
            // The button is made unclickable and given the pressed look before the countdown
            // begins.
            showVerifyButtonPressed();
            // The field is overwritten on each request, so the failure callbacks and onDestroy
            // only ever stop the latest countdown.
            countDownSubscription = RxHelper.countdown(60).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    // Both completion and error restore the button with the "request again" text
                    // instead of the initial one.
                    setVerifyButtonState(false);
                }

                @Override
                public void onError(Throwable e) {
                    setVerifyButtonState(false);
                }

                @Override
                public void onNext(Object o) {
                    showCountdown((Integer) o);
                }

                @Override
                public void onStart() {
                    // The null check covers a callback that arrives after the views have been
                    // unbound.
                    if (mVerifyBut != null) {
                        mVerifyBut.setClickable(false);
                    }
                }

                void showCountdown(Integer num) {
                    mVerifyBut.setText(num + " s");
                }
            });
            rxManager.add(countDownSubscription);

        }
    }


    private void showVerifyButtonPressed() {
        if (mVerifyBut != null) {
            mVerifyBut.setClickable(false);
            mVerifyBut.setBackground(ContextCompat.getDrawable(this, R.drawable.login_button_press));
            mVerifyBut.setTextColor(ContextCompat.getColor(this, R.color.verify_button_press));
        }
    }



    /**
     * 检查输入后用手机号和验证码登录
     */
    public void attemptLogin(String phone,String verifyString) {
        // Only emptiness is checked here; the number's format is validated only when a code is
        // requested.
        if(phone.isEmpty()){
            ToastUitl.showShort(getResources().getString(R.string.input_phone_number));
        }else if(verifyString.isEmpty()){
            ToastUitl.showShort(getResources().getString(R.string.input_verify_code));
        }else{
            mPresenter.loginPhone(phone,verifyString);
            // The loading dialog is dismissed by loginPhoneFail, by the chat error callback, or by
            // the posted success steps.
            LoadingDialog.showDialogForLoading(this, getResources().getString(R.string.logging_in), false, true);
        }
    }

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
        ToastUitl.showShort(getResources().getString(R.string.verify_code_request_success));
        // The login button switches to its active colors only once a code has been sent.
        mBtnLogin.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        mBtnLogin.setBackground(ContextCompat.getDrawable(this, R.drawable.login_button));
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
                MainHandler.getDelivery().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The push alias is the user's hello id.
                        JPushInterface.setAlias(PhoneLoginActivity.this, 0, String.valueOf(user.getHello_id()));
                        SPUtils.setSharedBooleanData(PhoneLoginActivity.this, "HAS_LOGIN", true);
                        // The current user is set before HAS_LOGIN is posted, so bus subscribers
                        // can read it.
                        AppApplication.setCurrentUser(user);
                        LogUtils.loge(" ========== phone login token received");
                        RxBus.getInstance().post("HAS_LOGIN", true);
                        // OSS info is requested whichever way navigation goes next.
                        OssUploadManager.getInstance().requestOssInfo();
                        LoadingDialog.cancelDialogForLoading();
                        // isMain true clears the activity stack and opens MainActivity, and false
                        // returns to the screen that opened this one.
                        if (isMain) {
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(MainActivity.class);
                        } else {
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
        // The running countdown is stopped before the button is re-enabled.
        ToastUitl.showShort(getResources().getString(R.string.verify_code_request_fail));
        // The field is still null if no code was ever requested.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
        setVerifyButtonState(false);
    }

    @Override
    public void loginPhoneFail() {
        TaldaTecStatisticsUtil.loginFail();
        LoadingDialog.cancelDialogForLoading();
        ToastUitl.showShort(getResources().getString(R.string.login_fail));
        // Cancelling the countdown lets the user ask for a new code at once after a failed login.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
        setVerifyButtonState(false);
    }

    /**
     * init true shows the initial "get code" text and false shows "request again". Both make the
     * button clickable and restore its normal background and color, and neither does anything once
     * the view is unbound.
     */
    private void  setVerifyButtonState(boolean init){
        if (mVerifyBut != null) {
            if (init) {
                mVerifyBut.setText(getResources().getString(R.string.but_text_verify));
            }else{
                mVerifyBut.setText(getResources().getString(R.string.request_verifyCode_again));
            }
            mVerifyBut.setClickable(true);
            mVerifyBut.setBackground(ContextCompat.getDrawable(this, R.drawable.login_button));
            mVerifyBut.setTextColor(ContextCompat.getColor(this, R.color.verify_button));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        KeyBordUtil.hideSoftKeyboard(mEditTextPhone);
        // CompositeSubscription.remove also unsubscribes the removed subscription, which stops the
        // countdown before the button is reset.
        CompositeSubscription mCompositeSubscription = rxManager.getCompositeSubscription();
        if (countDownSubscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.remove(countDownSubscription);
        }
        setVerifyButtonState(true);
        super.onBackPressed();
        // Called after super so that the activity closes with no enter animation and the add_out
        // exit animation.
        overridePendingTransition(0, R.anim.add_out);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super keeps countdown ticks from reaching the button after the
        // activity is destroyed.
        if (countDownSubscription != null) {
            countDownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
