/*
 * Drives both phone login steps by subscribing to the model and registering each subscription with
 * mRxManage. Every request shows loading when it starts and calls stopLoading after reporting the
 * outcome to the view, whether it succeeded or failed. The code request checks the response code
 * itself. Login relies on the model having already unwrapped the user, so every MyUserBean that is
 * emitted counts as a successful login.
 */
package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.MyUserBean;

public class PhoneLoginPresenter extends PhoneLoginContract.Presenter{
    @Override
    public void requestVerifyCode(final String phoneNumber) {
        mRxManage.add(mModel.getVerifyCode(phoneNumber).subscribe(new RxSubscriber<BaseRespose>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseRespose baseRespose) {
                // Code 0 is success; any other value, for example 2, is forwarded as
                // getVerifyCodeFail(2).
                if(baseRespose.code == 0){
                    mView.getVerifyCode(baseRespose);
                }else {
                    mView.getVerifyCodeFail(baseRespose.code);
                }
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message,int errorCode) {
                mView.getVerifyCodeFail(errorCode);
                mView.stopLoading();
            }
        }));
    }

    @Override
    public void loginPhone(String phone,String vcode) {
        mRxManage.add(mModel.loginPhone(phone,vcode).subscribe(new RxSubscriber<MyUserBean>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(MyUserBean detailInfo) {
                mView.loginPhoneResult(detailInfo);
                mView.stopLoading();
            }

            @Override
            protected void _onError(String message, int errorCode) {
                // Both message and errorCode are dropped; the view only learns that login failed.
                mView.loginPhoneFail();
                mView.stopLoading();
            }
        }));
    }


}
