/*
 * Runs the verification-code request from the model and turns its outcome into view calls. Loading
 * is shown when the subscription starts. A code of 0 passes the response and the requested phone
 * number to the view, and any other code or error is reported as a failure code.
 */
package com.taldatec.poq.ui.login.mvp;

import com.jaydenxiao.common.basebean.BaseRespose;
import com.jaydenxiao.common.baserx.RxSubscriber;
import com.taldatec.poq.R;

public class PhoneLogin1Presenter extends PhoneLogin1Contract.Presenter {
    @Override
    public void requestVerifyCode(final String phoneNumber) {
        mRxManage.add(mModel.getVerifyCode(phoneNumber).subscribe(new RxSubscriber<BaseRespose>(mContext, false) {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading(mContext.getString(R.string.loading));
            }

            @Override
            protected void _onNext(BaseRespose response) {
                // Only code 0 counts as success; a response with code 3 reaches
                // getVerifyCodeFail(3). stopLoading runs after either branch.
                if (response.code == 0) {
                    mView.getVerifyCode(response, phoneNumber);
                } else {
                    mView.getVerifyCodeFail(response.code);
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
}
