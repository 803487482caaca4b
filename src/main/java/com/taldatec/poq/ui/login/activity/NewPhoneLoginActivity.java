/*
 * Phone-number entry screen for login. Digits come from an on-screen XNumberKeyboardView into an
 * EditText capped at 11 characters, and tapping iv_verify_number validates the number. An empty or
 * malformed number vibrates, shows a toast and gives the container a red background. A valid
 * number is passed to the presenter to request a verification code. When the presenter reports
 * success through getVerifyCode, NewPhoneLoginVerifyActivity starts with the number and the
 * IS_MAIN flag read from the launching intent.
 */
package com.taldatec.poq.ui.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.commonutils.FormatUtil;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.jaydenxiao.common.commonutils.Utils;
import com.taldatec.poq.R;
import com.taldatec.poq.ui.home.media.VibrateUtil;
import com.taldatec.poq.ui.login.mvp.PhoneLogin1Contract;
import com.taldatec.poq.ui.login.mvp.PhoneLogin1Model;
import com.taldatec.poq.ui.login.mvp.PhoneLogin1Presenter;
import com.taldatec.poq.view.XNumberKeyboardView;

/**
 * 手机登录Activity
 */
public class NewPhoneLoginActivity extends BaseActivity<PhoneLogin1Presenter, PhoneLogin1Model> implements PhoneLogin1Contract.View, XNumberKeyboardView.IOnKeyboardListener {

    @Bind(R.id.view_keyboard)
    XNumberKeyboardView keyboardView;

    @Bind(R.id.et_phone)
    EditText mEditText;

    @Bind(R.id.iv_verify_number)
    ImageView mIvVerifyNumber;

    @Bind(R.id.rl_container)
    RelativeLayout mRlContainer;

    /**
     * Copied from the IS_MAIN intent extra, defaulting to true, and forwarded unchanged to the
     * verification screen.
     */
    private boolean isMain;

    /**
     * Set only inside validatePhone and cleared again at its end, so it never carries over from
     * one tap to the next.
     */
    private boolean hasInputError = false;

    private String phoneNumber = "";

    @Override
    protected boolean isSetSwipeBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_phone_login;
    }

    @Override
    public void initPresenter() {
        // Hands this activity and mModel to the presenter so that its results come back through
        // getVerifyCode and getVerifyCodeFail.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        setfullScreen();
        isMain = getIntent().getBooleanExtra("IS_MAIN", true);
        keyboardView.setIOnKeyboardListener(this);
        hasInputError = false;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Longer text is cut to its first 11 characters. setText fires this watcher again,
                // but that second pass sees length 11 and stops. The cursor is then moved to the
                // end so typing continues there.
                if (s.length() > 11) {
                    CharSequence str = s.toString().subSequence(0, 11);
                    mEditText.setText(str);
                    mEditText.setSelection(str.length());
                }
            }
        });
    }

    @Override
    public void onNumberKey(String str) {
        // Keys are appended at the end rather than at the cursor, so the on-screen keyboard always
        // edits the tail of the number.
        mEditText.append(str);
    }

    @Override
    public void onDeleteKey() {
        // Removes only the last character, and on an empty field lastIndex is -1 so nothing is
        // deleted.
        int lastIndex = mEditText.length() - 1;
        if (lastIndex >= 0) {
            mEditText.getText().delete(lastIndex, lastIndex + 1);
        }
    }

    @OnClick({R.id.iv_cancel, R.id.iv_verify_number})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.iv_verify_number:
                String input = mEditText.getText().toString();
                validatePhone(input);
                break;

            default:
                break;
        }
    }

    /**
     * 校验手机号
     */
    private void validatePhone(String input) {
        // An empty field gets its own prompt, and otherwise FormatUtil.isMobileNO decides whether
        // the text is a valid number.
        if (input.isEmpty()) {
            hasInputError = true;
            ToastUitl.showShort(getResources().getString(R.string.input_phone_number));
        } else if (!FormatUtil.isMobileNO(input)) {
            hasInputError = true;
            ToastUitl.showShort(getResources().getString(R.string.input_correct_phone_number));
        }
        // The flag is reset right after its effects run, so the next tap validates from a clean
        // state.
        if (hasInputError) {
            VibrateUtil.vibrate(this, 100L);
            mRlContainer.setBackgroundDrawable(Utils.getMaskDrawable(this, R.mipmap.login_red_bg));
            hasInputError = false;
        } else {
            mPresenter.requestVerifyCode(input);
        }
    }

    @Override
    public void getVerifyCode(BaseRespose respose, String phoneNumber) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_MAIN",isMain);
        bundle.putString("PHONE_NUMBER",phoneNumber);
        startActivity(NewPhoneLoginVerifyActivity.class, bundle);
    }

    @Override
    public void getVerifyCodeFail(int code) {
        ToastUitl.showShort(getResources().getString(R.string.verify_code_request_fail));
    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

}
